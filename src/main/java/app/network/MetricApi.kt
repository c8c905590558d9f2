/*
 * Retrofit interface that POSTs a metric event body with a session id header and returns an RxJava
 * Completable.
 */
package app.network

import session2.SessionParams
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface MetricApi {

    @POST("metric/event/push")
    fun pushMetricEvent(
        @Header("App-Session-id") appSessionIdHeader: String,
        @Body metricEvent: SessionParams
    ): io.reactivex.rxjava3.core.Completable
}
