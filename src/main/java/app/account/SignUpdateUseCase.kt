/*
 * Refreshes stored signs off the caller's thread: invoke queues updateSigns on the executor, which
 * fetches from the API and, on a non-empty success, clears the repository then saves the
 * nonzero-length entries.
 */
package app.account

import account.AccountSsoLocator
import android.util.Log
import server.ServerApi as Sha256SignApi
import storage.SignRepository
import storage.SignStore
import java.util.concurrent.ExecutorService

/** Fetches the signs from the API and replaces the stored ones with the non-empty entries. */
class SignUpdateUseCase(
    private val sha256SignApi: Sha256SignApi,
    dataSource: SignStore,
    private val executor: ExecutorService,
) : SignUseCase {
    private val dataSource: SignRepository = dataSource

    override operator fun invoke() {
        executor.execute {
            updateSigns()
        }
    }

    private fun updateSigns() {
        val result = sha256SignApi.fetchSigns()
        if (result.isSuccess) {
            val signs = result.getOrThrow()

            Log.d("SSOLOG", "[UpdateSignsUseCase] received ${signs.size} records")

            // An empty result returns before clearing, so the stored signs stay as they were.
            if (signs.isEmpty()) return
            dataSource.clear()
            // Filtering comes after the empty check, so a result of only empty strings still
            // clears storage and saves an empty list.
            dataSource.saveSigns(ArrayList(signs.filter { it.length > 0 }))
            Log.d("SSOLOG", "[UpdateSignsUseCase] updated")
        }else {
            AccountSsoLocator.fallbackClient
        }
    }
}
