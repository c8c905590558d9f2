/*
 * Periodically flushes the syncer held by AccountSsoLocator, hourly while the device is online and
 * the battery is not low. UploadScheduler.enqueue and cancel both address the job by the name
 * UPLOAD_SSO_LOGS, so cancel stops whatever enqueue registered. Each run sets the locator's
 * appContext before the lazy syncer is first read.
 */
package ru.telvolin.sso.logger.worker

import android.content.Context
import account.AccountSsoLocator
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class UploadLogsWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    object UploadScheduler {

        fun enqueue(context: Context) {

            // специальные требовани я для UPLOAD_LOGS
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()

            // Hourly period; because of KEEP below, repeated enqueue calls leave an existing
            // schedule untouched.
            val periodicWorkRequest = PeriodicWorkRequest
                .Builder(UploadLogsWorker::class.java, 1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()

            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork("UPLOAD_SSO_LOGS", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest)
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork("UPLOAD_SSO_LOGS")
        }

    }

    /**
     * WorkManager builds a new worker for each run, so the syncer is fetched at most once per run,
     * first in doWork after appContext is set.
     */
    private val uploadAllowed = lazy {
        AccountSsoLocator.syncer
    }

    override fun doWork(): Result {
        AccountSsoLocator.appContext = applicationContext
        // The Boolean from flush decides the outcome: false marks this run failed instead of
        // requesting a retry.
        return if (uploadAllowed.value.flush()) Result.success() else Result.failure()
    }

}
