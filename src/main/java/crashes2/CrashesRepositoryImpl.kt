/*
 * Manages crash collection: it reads cached crash records and, while collecting, forwards each
 * emitted newest active session to the uncaught-exception source. An atomic flag gates
 * startCollect and stopCollect, so repeated calls of either are no-ops. The session coroutine is
 * created on start and cancelled on stop, before the exception source stops. Config updates pass
 * straight through to the exception source.
 */
package crashes2

import crashdata.CrashRecord
import diagnostics.crash.CrashConfiguration
import javax.inject.Inject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.crashes.CrashesRepository
import ru.telvolin.analytics.sdk.crashes.files.CachedCrashesDataSource
import ru.telvolin.analytics.sdk.crashes.uncaughtexceptions.UncaughtExceptionsDataSource
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.session.data.dao.SessionDao

class CrashesRepositoryImpl @Inject constructor(
    private val dispatchers: DispatcherProvider,
    private val cachedCrashesSource: CachedCrashesDataSource,
    private val uncaughtExceptionsSource: UncaughtExceptionsDataSource,
    private val sessionDao: SessionDao,
) : CrashesRepository {

    private val collecting: AtomicBoolean = AtomicBoolean(false)
    /**
     * Assigned only in startCollect's winning branch; stopCollect reads it only after the flag was
     * true, so it is always initialized by then.
     */
    private lateinit var sessionIdJob: Job

    override suspend fun getAll(): List<CrashRecord>? {
        return cachedCrashesSource.fetchAll()
    }

    override fun startCollect() {
        Logger.d(TAG, "startCollect")
        // Only a false-to-true transition proceeds, so a second start while already collecting
        // does nothing.
        if (collecting.compareAndSet(false, true)) {
            uncaughtExceptionsSource.startCollect()
            Logger.d(TAG, "Start active session flow")
            // A new parentless scope is made on each start, so the job lives on the io dispatcher
            // until stopCollect cancels it.
            val scope = CoroutineScope(SupervisorJob(null) + dispatchers.io())
            sessionIdJob = scope.launch {
                sessionDao.getNewestActiveSessionFlow()
                    .catch {
                        Logger.v(TAG, "Crashes get session error", it)
                    }
                    .collect {
                        uncaughtExceptionsSource.onSessionUpdate(it)
                    }
            }
        }
    }

    override fun stopCollect() {
        Logger.d(TAG, "stopCollect")
        // A stop without a prior start fails this check and never touches the lateinit job.
        if (collecting.compareAndSet(true, false)) {
            sessionIdJob.cancel()
            uncaughtExceptionsSource.stopCollect()
        }
    }

    override fun updateConfig(config: CrashConfiguration) {
        uncaughtExceptionsSource.updateConfig(config)
    }

    private companion object {
        /**
         * The tag is the interface's simple name, not this class's.
         */
        private val TAG = CrashesRepository::class.java.simpleName
    }
}
