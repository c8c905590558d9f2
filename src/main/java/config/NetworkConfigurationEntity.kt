package config

import ru.telvolin.analytics.sdk.publicapi.config.model.BatchSize

data class NetworkConfigurationEntity(
    val id: Long = 0L,
    val endPoint: String? = "https://metrics.example/metric-api/api/message/protobuf/mobile/v1",
    val flowId: String = "",
    val batchSize: BatchSize = BatchSize.BASIC,
    val forcedBatchSize: BatchSize = BatchSize.LARGE,
    val errorBatchSize: BatchSize = BatchSize.SINGLE,
    val forceBatchSizeEventsLimit: Int = 500,
    val minErrorsInCache: Int = 1,
    val countRequest: Int = 10,
    val networkTrafficEnabled: Boolean = true
)
