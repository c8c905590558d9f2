// Stand-in for AndroidX WorkManager (an AAR): runs each enqueued periodic worker at once on a
// background thread, then again every period, until its unique work is cancelled.
package androidx.work

import android.content.Context
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

enum class NetworkType { NOT_REQUIRED, CONNECTED }

enum class ExistingPeriodicWorkPolicy { KEEP, REPLACE }

class Constraints private constructor(val requiredNetworkType: NetworkType, val requiresBatteryNotLow: Boolean) {
    class Builder {
        private var network = NetworkType.NOT_REQUIRED
        private var batteryNotLow = false
        fun setRequiredNetworkType(type: NetworkType) = apply { network = type }
        fun setRequiresBatteryNotLow(value: Boolean) = apply { batteryNotLow = value }
        fun build() = Constraints(network, batteryNotLow)
    }
}

class PeriodicWorkRequest private constructor(
    val workerClass: Class<out ListenableWorker>,
    val intervalMillis: Long,
    val constraints: Constraints
) {
    class Builder(private val workerClass: Class<out ListenableWorker>, interval: Long, unit: TimeUnit) {
        private val millis = unit.toMillis(interval)
        private var constraints = Constraints.Builder().build()
        fun setConstraints(value: Constraints) = apply { constraints = value }
        fun build() = PeriodicWorkRequest(workerClass, millis, constraints)
    }
}

class WorkerParameters internal constructor(val uniqueName: String, val runAttemptCount: Int)

abstract class ListenableWorker(private val appContext: Context, val workerParams: WorkerParameters) {
    val applicationContext: Context get() = appContext

    sealed class Result {
        class Success : Result()
        class Failure : Result()
        class Retry : Result()

        companion object {
            @JvmStatic fun success(): Result = Success()
            @JvmStatic fun failure(): Result = Failure()
            @JvmStatic fun retry(): Result = Retry()
        }
    }
}

abstract class Worker(context: Context, workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {
    abstract fun doWork(): Result
}

class WorkManager private constructor(private val context: Context) {
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private val works = HashMap<String, ScheduledFuture<*>>()

    /** The results of every run, by unique work name. */
    val results = HashMap<String, MutableList<ListenableWorker.Result>>()

    @Synchronized
    fun enqueueUniquePeriodicWork(name: String, policy: ExistingPeriodicWorkPolicy, request: PeriodicWorkRequest) {
        val existing = works[name]
        if (existing != null && !existing.isDone) {
            if (policy == ExistingPeriodicWorkPolicy.KEEP) return
            existing.cancel(false)
        }
        var attempt = 0
        works[name] = executor.scheduleAtFixedRate({
            val worker = request.workerClass
                .getConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(context, WorkerParameters(name, attempt++))
            val result = try {
                (worker as Worker).doWork()
            } catch (e: Exception) {
                ListenableWorker.Result.failure()
            }
            synchronized(this) { results.getOrPut(name) { mutableListOf() } += result }
        }, 0, request.intervalMillis, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    fun cancelUniqueWork(name: String) {
        works.remove(name)?.cancel(false)
    }

    companion object {
        private var instance: WorkManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): WorkManager =
            (context.applicationContext ?: context).let { app ->
                instance?.takeIf { it.context === app } ?: WorkManager(app).also { instance = it }
            }
    }
}
