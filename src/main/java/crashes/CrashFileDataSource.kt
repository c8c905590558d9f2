/*
 * Reads crash reports kept as files in the app's private files directory, and prunes them while
 * listing. fetchAll lists files whose names contain the crash marker, sorts them newest first, and
 * deletes any beyond the configured count, plus older ones past the keep period. The survivors are
 * then read and parsed into CrashRecord objects. Pruning follows the CrashConfiguration most
 * recently passed to updateConfig, which starts as a default instance.
 */
package crashes

import android.content.Context
import app.crashreport.parseRawCrash
import diagnostics.crash.CrashConfiguration
import crashdata.CrashRecord
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Date
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.crashes.files.CachedCrashesDataSource
import ru.telvolin.analytics.sdk.di.CurrentTime
import ru.telvolin.analytics.sdk.logger.Logger

class CrashFileDataSource(
    private val context: Context,
    @CurrentTime private val timeSource: TimeSource
) : CachedCrashesDataSource {

    /**
     * Monitor that updateConfig holds while replacing config.
     */
    private val lock = Object()
    private var config = CrashConfiguration()

    /**
     * Files that cannot be read or parsed are dropped, and the result is null rather than an empty
     * list when nothing survives.
     */
    override suspend fun fetchAll(): List<CrashRecord>? = listCrashFiles()
        ?.map { readCrashReport(it) }
        ?.filter { it != null }
        ?.map { it as CrashRecord }
        .run {
            this.takeIf { !it.isNullOrEmpty() } ?: let {
                Logger.v(TAG, "Has no files")
                null
            }
        }

    override fun updateConfig(config: CrashConfiguration) {
        synchronized(lock) {
            this.config = config
        }
    }

    /**
     * The name is resolved against filesDir, so only files in that directory can be removed this
     * way.
     */
    override suspend fun clean(fileName: String): Boolean =
        deleteFile(File(context.filesDir, fileName))

    /**
     * listFiles may return null or throw; a thrown error is logged and the whole listing becomes
     * null.
     */
    private fun listCrashFiles(): List<File>? = runCatching {
        context.filesDir.listFiles()
    }
        .onFailure { Logger.e(TAG, "File access error", it) }
        .getOrNull()
        ?.filter { it.exists() && it.name.contains("mtsa-crash-reports") }
        ?.sortedWith(NewestFirstComparator())
        ?.mapIndexed { index, file ->
            when {
                // if count of files more the amount of files to keep, leaving them as null
                index >= config.amountOfFiles -> {
                    // For example, with amountOfFiles = 5, the files at indices 5 and up are
                    // deleted whatever their age.
                    Logger.v(TAG, "To much files, i:$index")
                    deleteFile(file)
                    null
                }

                // crash files can not be older than keepFilesPeriodMillis value
                index >= config.nonRemovableExpiredFiles && isFileExpired(file) -> {
                    // Indices below nonRemovableExpiredFiles skip the age check, so with
                    // nonRemovableExpiredFiles = 2 the two newest files survive however old they
                    // are, and the older ones survive only if not expired.
                    deleteFile(file)
                    null
                }

                else -> file
            }
        }
        ?.filterNotNull()

    /**
     * Expiry is strict: with now = 100000 and keepFilesPeriodMillis = 60000, a file modified at
     * 39999 is expired but one at 40000 is not; any failure counts as not expired, so the file is
     * kept.
     */
    private fun isFileExpired(file: File): Boolean = runCatching {
        val lastModified = file.lastModified()
        val expiredTime = timeSource.now() - config.keepFilesPeriodMillis

        (lastModified < expiredTime)
            .also { Logger.d(TAG, "Is file expired:$it, date:${Date(lastModified)}") }
    }.getOrDefault(false)

    companion object {
        private val TAG = CrashFileDataSource::class.java.simpleName

        private class NewestFirstComparator : Comparator<File> {
            override fun compare(o1: File, o2: File): Int {
                // The arguments are swapped so that a larger lastModified sorts first.
                return compareValues(o2.lastModified(), o1.lastModified())
            }
        }

        // Yields null if the reader cannot be opened, the read fails or the parser returns null;
        // the file name goes to the parser with the text.
        private fun readCrashReport(file: File): CrashRecord? {
            Logger.d(TAG, "Read from file:${file.name} begin")

            return runCatching {
                BufferedReader(FileReader(file))
            }
                .onFailure { Logger.e(TAG, "Fail to create BR", it) }
                .also { if (it.isSuccess) Logger.d(TAG, "BR created") }
                .getOrNull().let { bufferedReader ->

                    val data = runCatching {
                        bufferedReader?.readText()
                    }
                        .onFailure { Logger.e(TAG, "Reading from file failed", it) }
                        .also { if (it.isSuccess) Logger.d(TAG, "Reading from file successful") }
                        .getOrNull()

                    // Read failures are caught above, so the reader is closed whether or not
                    // reading succeeded.
                    bufferedReader?.close()
                    Logger.d(TAG, "Read from file complete, data:$data")

                    data?.parseRawCrash(file.name)
                }
        }

        // True only when the file existed and delete reported success; a missing file or an
        // exception gives false.
        private fun deleteFile(file: File): Boolean =
            runCatching {
                when {
                    file.exists() -> {
                        file
                            .delete()
                            .also { Logger.v(TAG, "Delete file:${file.name}, res:$it") }
                    }

                    else -> false
                        .also { Logger.d(TAG, "Delete not existed file:${file.name}") }
                }
            }
                .onFailure { Logger.e(TAG, "Fail to delete file:${file.name}", it) }
                .getOrDefault(false)
    }
}
