/*
 * Installs a process-wide uncaught-exception handler that writes each crash report to a new file
 * in the app's files directory and then passes the crash on to the handler that was installed
 * before. Session updates, made under a mutex, supply the session id and count for the report
 * header. Configuration updates, made under a lock, supply the maximum report length. startCollect
 * must run before crashes are captured, and stopCollect puts the earlier handler back. The report
 * is written synchronously on the crashing thread.
 */
package app.crash

import android.content.Context
import crashformat.CrashFormatter
import crashstate.SessionState
import diagnostics.crash.CrashConfiguration
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.crashes.uncaughtexceptions.UncaughtExceptionsDataSource
import ru.telvolin.analytics.sdk.di.CurrentTime
import ru.telvolin.analytics.sdk.logger.Logger
import session.SessionEntity
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import javax.inject.Inject
import kotlin.math.min

class CrashDataSource @Inject constructor(
    private val context: Context,
    @CurrentTime private val timeSource: TimeSource,
) : UncaughtExceptionsDataSource {

    /**
     * Replaced on each session update and read when a crash is dumped. While it is null, the
     * header gets an empty session id and a device value of 0.
     */
    private var session: SessionState? = null
    /**
     * The handler that was active when startCollect ran. Each crash is passed to it after the
     * dump, and nothing is passed on when it is null.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private val mutex = Mutex()
    private val lock = Any()

    /**
     * Its stacktraceLength limits how many characters of each formatted report are written.
     */
    private var config: CrashConfiguration = CrashConfiguration()

    override suspend fun onSessionUpdate(newSession: SessionEntity?) {
        mutex.withLock {
            Logger.v(LOG_TAG, "On new session id:${newSession?.sessionId}")
            session = SessionState(
                sessionId = newSession?.sessionId,
                deviceScreen = newSession?.sessionCountForDevice?.toString()
            )
        }
    }

    override fun startCollect() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            handleUncaught(t, e)
        }
    }

    override fun stopCollect() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
        defaultHandler = null
    }

    override fun updateConfig(config: CrashConfiguration) {
        synchronized(lock) {
            this.config = config
        }
    }

    private fun handleUncaught(t: Thread, e: Throwable) {
        dumpCrash(t, e)
        // Passing the crash on only after dumpCrash returns means the file is written and closed
        // before the earlier handler runs.
        defaultHandler?.uncaughtException(t, e)
    }

    private fun dumpCrash(t: Thread, e: Throwable) {
        val crash = createCrashFile(t.id.toString())
        Logger.v(LOG_TAG, "Dump crash to file:${crash?.name} begin")

        // When no file could be created, the crash is not written anywhere.
        crash ?: return

        var bufferedWriter: BufferedWriter? = null
        // If opening the writer fails, bufferedWriter stays null, so the append, flush and close
        // calls below do nothing.
        runCatching {
            bufferedWriter = BufferedWriter(FileWriter(crash, true))
        }.onFailure {
            Logger.v(LOG_TAG, "Fail to create BW", it)
        }.onSuccess {
            Logger.v(LOG_TAG, "BW created")
        }

        runCatching {
            val time = timeSource.now()
            val sessionId = session?.sessionId ?: ""
            val deviceScreen = session?.deviceScreen ?: 0
            val crashHeader = "@ma_cr_ts=${time};ma_cr_sid=${sessionId};ma_cr_dev_sc=${deviceScreen}#"

            var stacktrace = CrashFormatter.format(crashHeader, e)
            // Trim the report to the configured maximum length
            stacktrace = stacktrace?.substring(0, min(config.stacktraceLength, stacktrace.length))

            bufferedWriter?.append(stacktrace)
            bufferedWriter?.flush()
        }.onFailure {
            Logger.v(LOG_TAG, "Dump is failed", it)
        }.onSuccess {
            Logger.v(LOG_TAG, "Dump is successful")
        }
        // Runs whether or not the write succeeded, so a failed write still closes the file.
        bufferedWriter?.close()
        Logger.v(LOG_TAG, "Dump crash to file complete")
    }

    /**
     * Returns the file only if it exists after the create attempt. Any exception is logged and
     * gives null.
     */
    private fun createCrashFile(threadId: String) = runCatching {
        val fileName = buildFileName(threadId)
        val file = File(context.filesDir, fileName)
        // When the file already exists, this returns false but the file is still used, and the
        // writer appends to it.
        file.createNewFile()
        val result = if (file.exists()) {
            file
        } else {
            null
        }
        result
    }.onFailure {
        Logger.v(LOG_TAG, "File not created", it)
    }.onSuccess {
        Logger.v(LOG_TAG, "File name:${it?.name}")
    }.getOrNull()

    /**
     * If now() renders as T and the thread id is 12, the name is "T-12-mtsa-crash-reports".
     */
    private fun buildFileName(threadId: String) =
        "${timeSource.now()}-$threadId-mtsa-crash-reports"

    private companion object {
        const val LOG_TAG = "a"
    }
}
