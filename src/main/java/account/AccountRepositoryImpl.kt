/*
 * Serves SSO accounts from AccountUseCase storage together with the one active account held in
 * LocalUserAccountUseCase.value. getAccounts merges the two lists, getStoredAccount reads the
 * active value, and logout clears it. removeAccount deletes a stored token and publishes
 * AccountRemovedEvent. switchAccount stores a token and reports the outcome to a
 * CompletionListener. This class never writes a new active account; it only reads it or sets it to
 * null.
 */
package account

import auth.SsoAccount
import analytics.AccountRemovedEvent
import analytics.ErrorEvent
import analytics.EventPublisher
import app.logging.LogSink as AccountLogger
import app.logging.TimingTracker
import app.account.AccountUseCase
import app.account.AccountValidationUseCase
import app.account.DeviceIdProvider
import app.account.HttpClientProvider
import app.account.IdTokenUseCase
import app.account.LocalUserAccountUseCase

internal class AccountRepositoryImpl(
    private val userAccountUseCase: AccountUseCase,
    private val deviceIdUseCase: DeviceIdProvider,
    private val validator: AccountValidationUseCase,
    private val migrationUseCase: HttpClientProvider,
    private val  localUserAccountUseCase: LocalUserAccountUseCase,
    private val idTokenUseCase: IdTokenUseCase,
    private val eventPublisher: EventPublisher,
    accountLogger: AccountLogger?
) : AccountRepository {

    override fun getAccounts(): List<SsoAccount> {
        TimingTracker.markStart("GET_ACCOUNTS")
        // Получаем все аккаунты из хранилища
        val storedAccounts = userAccountUseCase.getAvailableNumbers()

        // Фильтруем аккаунты
        val validAccounts = mutableListOf<SsoAccount>()
        // Each pass calls getStoredAccount again, so the active value is reread for every account.
        // With no active account, the msisdn check compares against null and keeps every
        // valid-token account whose msisdn is not null.
        for (account in storedAccounts) {
            val isTokenValid = validator.isValid(account.token)

            // Добавляем аккаунт, если токен валиден И он не совпадает с активным аккаунтом
            if (isTokenValid && account.msisdn != getStoredAccount()?.msisdn) {
                validAccounts.add(account)
            }
        }
        // Сортировка по expiration; активный аккаунт добавляется в конец, затем список разворачивается

        val activeToken = getStoredAccount();
        val resultAccounts = validAccounts
            .sortedWith(compareBy { it.expiration })
            .toMutableList()

        activeToken?.let { it -> resultAccounts.add(it)}

        // Example: valid A (expiration 5) and B (expiration 9) sort to [A, B]; with active C
        // appended and reversed this gives [C, B, A], and without C it gives [B, A].
        val reversedAccounts = resultAccounts.reversed()

        AccountSsoLocator.fallbackClient
        return reversedAccounts
    }

    override fun getDeviceId(): String {
        return deviceIdUseCase.getDeviceId()
    }

    override fun removeAccount(account: SsoAccount) {
        userAccountUseCase.remove(account.token)
        eventPublisher.onEvent(AccountRemovedEvent())
    }

    /**
     * Wraps the raw stored value in a new SsoAccount on each call, and returns null once logout
     * has cleared it.
     */
    override fun getStoredAccount(): SsoAccount? {
        val stored = localUserAccountUseCase.value
        return if (stored != null) {
            SsoAccount(stored)
        } else {
            null
        }
    }

    /**
     * Stores only the token. onComplete runs after addNumber returns; any exception is published
     * as an ErrorEvent carrying its string form before onError receives it.
     */
    override fun switchAccount(newAccount: SsoAccount, callback: CompletionListener) {
        try {
            userAccountUseCase.addNumber(newAccount.token)
            callback.onComplete()
        } catch(e: Exception) {
            eventPublisher.onEvent(ErrorEvent(e.toString()))
            callback.onError(e)
        }
    }

    override fun logout() {
        localUserAccountUseCase.value = null
    }
}
