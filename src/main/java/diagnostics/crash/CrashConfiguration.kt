package diagnostics.crash

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Configuration for sending crash reports.
 *
 * @property filesBatchSize Size of file batches sent at once.
 * @property amountOfFiles Maximum number of files allowed to exist in the storage directory.
 * @property nonRemovableExpiredFiles Number of the oldest files that can never be removed from the storage.
 * @property keepFilesPeriodDays The period during which the oldest files can be kept in the storage.
 * @property stacktraceLength Maximum crash message body length.
 */
data class CrashConfiguration(
    val filesBatchSize: Int = 20,
    val amountOfFiles: Int = 100,
    val nonRemovableExpiredFiles: Int = 10,
    val keepFilesPeriodDays: Int = 30,
    val stacktraceLength: Int = 5000
) {
    val keepFilesPeriodMillis: Long
        get() = keepFilesPeriodDays.toDuration(DurationUnit.DAYS).inWholeMilliseconds
}
