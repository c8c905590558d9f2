/*
 * Chooses the KeyValueStore that backs SSO data. A device account named MTC, matched without
 * regard to case, selects the AccountManager store. Otherwise the supplier is asked for an
 * installed app, and the search time and outcome are logged as an event. A found app selects the
 * content-provider store on its package, and no app selects the no-op store.
 */
package sso.storage

import account.AccountSsoLocator
import android.accounts.AccountManager
import android.content.Context
import app.logging.TimingTracker
import app.account.ActiveAccountSupplier as GetSSOMasterAppUseCase

internal class SsoStorageFactory(
    private val context: Context,
    private val accountManager: AccountManager,
    private val getSSOMasterAppUseCase: GetSSOMasterAppUseCase
) : SsoStorageProvider {

    override fun createStorage(): KeyValueStore {
        return when {
            hasMtcAccount() -> AccountManagerSsoStorage(AccountManager.get(context))
            else -> {
                // Starts the timer that the log call below reads back by the same key.
                TimingTracker.markStart("FIND_SSO")
                val installedApp = getSSOMasterAppUseCase.invoke()
                AccountSsoLocator.networkClient.logEvent(
                    "search_master_app",
                    "Search time to find sdk sso: ${TimingTracker.getElapsed("FIND_SSO", true)} millis, " +
                        "is found: ${installedApp != null}"
                )
                when {
                    installedApp != null -> ProviderSsoStorage(context, installedApp.packageName)
                    else -> NoopSsoStorage()
                }
            }
        }
    }

    /**
     * Any throwable while listing accounts counts as no account, which sends the factory on to the
     * app search.
     */
    private fun hasMtcAccount(): Boolean = try {
        accountManager.accounts.any { it.name.equals("MTC", true) }
    } catch (e: Throwable) {
        false
    }
}
