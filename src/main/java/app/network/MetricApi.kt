package app.network

import session2.SessionParams
import wf.a_2
import wf.i_2
import wf.o_2

internal interface MetricApi {

    @o_2("metric/event/push")
    fun pushMetricEvent(
        @i_2("App-Session-id") appSessionIdHeader: String,
        @a_2 metricEvent: SessionParams
    ): pd.b_2
}
