package coreapi

import app.network.MetricApi
import io.reactivex.rxjava3.core.Completable
import session2.SessionParams

internal class PaySdkCoreApiImpl(private val api: MetricApi) : PaySdkCoreApi {
    override fun send(params: SessionParams): Completable =
        api.pushMetricEvent(params.appSessionId.orEmpty(), params)
}
