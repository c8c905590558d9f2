package app.scheduler

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

object SchedulersIo {
    @JvmStatic
    fun io(): Scheduler = Schedulers.io()
}
