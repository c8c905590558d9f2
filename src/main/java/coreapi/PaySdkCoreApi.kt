package coreapi

import io.reactivex.rxjava3.core.Completable
import session2.SessionParams

internal interface PaySdkCoreApi {
    fun send(params: SessionParams): Completable
}
