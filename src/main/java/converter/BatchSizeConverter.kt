package converter

import ru.telvolin.analytics.sdk.publicapi.config.model.BatchSize

/** Stores a [BatchSize] by its name. */
class BatchSizeConverter {
    companion object {
        @JvmStatic
        fun toStorage(size: BatchSize): String = size.name

        @JvmStatic
        fun fromStorage(value: String): BatchSize = BatchSize.valueOf(value)
    }
}
