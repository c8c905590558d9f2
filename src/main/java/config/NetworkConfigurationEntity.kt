/*
 * Groups network settings for analytics batching: endpoint, flow id, batch sizes for the normal,
 * forced and error cases, limits and a traffic switch. Every field has a default, and @JvmField
 * exposes each one to Java as a plain field.
 */
package config

import ru.telvolin.analytics.sdk.publicapi.config.model.BatchSize

data class NetworkConfigurationEntity(
    @JvmField val id: Long = 0L,
    @JvmField val endPoint: String? = null,
    @JvmField val flowId: String = "",
    @JvmField val batchSize: BatchSize = BatchSize.BASIC,
    @JvmField val forcedBatchSize: BatchSize = BatchSize.LARGE,
    @JvmField val errorBatchSize: BatchSize = BatchSize.SINGLE,
    @JvmField val forceBatchSizeEventsLimit: Int = 500,
    @JvmField val minErrorsInCache: Int = 1,
    @JvmField val countRequest: Int = 10,
    @JvmField val networkTrafficEnabled: Boolean = true
)
