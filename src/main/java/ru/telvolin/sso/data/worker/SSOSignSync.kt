/*
 * Runs a background job every four hours, only while the device has a network connection, that
 * invokes the account store taken from AccountSsoLocator. Scheduler.enqueue registers the job
 * under one unique name, and each run sets the locator's appContext before reading accountStore.
 */
package ru.telvolin.sso.data.worker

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

class SSOSignSync(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    object Scheduler {

        /**
         * Can be called on every start: with KEEP, an already scheduled job under this name stays
         * as it is and its period is not restarted.
         */
        fun enqueue(context: Context) {

            // указываем ограничения на требования устройства
            val constraints = Constraints.Builder()
                // только когда есть интернет-соединение
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val periodicWorkRequest = PeriodicWorkRequest
                .Builder(SSOSignSync::class.java, 4, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()

            // сама постановка в очередь
            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork("SSO_SIGN_SYNC_WORK", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest)

        }

    }

    override fun doWork(): Result {

        // Assigned before accountStore is read below, so the locator has a context whenever this
        // job runs.
        AccountSsoLocator.appContext = context

        return try {
            val accountStore = AccountSsoLocator.accountStore
            accountStore.invoke()
            Result.success()
        } catch (e: Exception) {
            // Any exception from reading or invoking the store marks this run as failed rather
            // than asking WorkManager for a retry.
            Result.failure()
        }

    }

}
