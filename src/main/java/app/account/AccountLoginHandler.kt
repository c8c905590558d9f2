package app.account

import account.AccountRepository
import account.CompletionListener
import auth.SsoAccount
import auth.SsoAuthResult
import auth2.AuthCallback

/** An account that signed in on the web form: kept, made active, and handed to the listener. */
class AccountLoginHandler(
    private val accountRepository: AccountRepository,
    private val userRepository: LocalUserAccountUseCase,
    private val listener: AuthCallback,
    private val state: String?
) : LoginHandler {
    override fun addAccount(code: String, redirectUrl: String, account: SsoAccount) {
        accountRepository.switchAccount(account, object : CompletionListener {
            override fun onComplete() {
                userRepository.value = account.token
                listener.onSuccess(SsoAuthResult(code, redirectUrl, account))
            }

            override fun onError(msg: Exception) = listener.onError(msg)
        })
    }
}
