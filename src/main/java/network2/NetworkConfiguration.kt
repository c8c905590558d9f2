/*
 * Immutable settings for sending batched network traffic, with defaults for every field so callers
 * can set only what they need.
 */
package network2

import app.hash.maskLeadingChars
import ru.telvolin.analytics.sdk.publicapi.config.model.BatchSize

data class NetworkConfiguration(
    val configId: Long = 0,
    val endPoint: String? = null,
    val flowId: String = "",
    val batchSize: BatchSize = BatchSize.BASIC,
    val forcedBatchSize: BatchSize = BatchSize.LARGE,
    val errorBatchSize: BatchSize = BatchSize.SINGLE,
    val forceBatchSizeEventsLimit: Int = 500,
    val minErrorsInCache: Int = 1,
    val countRequest: Int = 10,
    val isNetworkTrafficEnabled: Boolean = true
) {

    /**
     * Returns a changed copy and leaves the receiver unchanged.
     */
    fun withFlowId(flowId: String) = copy(flowId = flowId)

    /**
     * Prints every field, but flowId goes through maskLeadingChars instead of appearing as it is.
     */
    override fun toString(): String {
        return "NetworkConfiguration(id=$configId, endPoint=$endPoint, flowId='${flowId.maskLeadingChars()}', " +
                "batchSize=$batchSize, forcedBatchSize=$forcedBatchSize, errorBatchSize=$errorBatchSize, " +
                "forceBatchSizeEventsLimit=$forceBatchSizeEventsLimit, minErrorsInCache=$minErrorsInCache, " +
                "countRequest=$countRequest, networkTrafficEnabled=$isNetworkTrafficEnabled)"
    }
}
