package lifecycle

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import app.lifecycle.LifecycleTracker
import ru.telvolin.analytics.sdk.autodata.lifecycle.LifecycleDataSource

class AppLifecycleFactory(private val context: Provider<Context>) : Factory<LifecycleDataSource> {
    override fun get(): LifecycleDataSource = LifecycleTracker(context.get())

    companion object {
        @JvmStatic
        fun create(context: Provider<Context>) = AppLifecycleFactory(context)
    }
}
