/*
 * Runs a seamless SSO login for an existing account and turns its outcome into an AuthCallback
 * result. createAccount builds an encrypted request from ssoSettings and the account token, adds
 * the device ID, and runs the use case with an inline listener. Errors are logged with
 * ssoSettings.state and forwarded. A success goes to handleSeamlessResult, which switches the
 * repository to an account built from the returned token. SeamlessLoginCallback then completes the
 * listener and reads ssoSettings.state for its own logs.
 */
package account

import auth.AuthRequest
import auth.AuthResult
import auth.HttpRequestException
import auth.SsoAccount
import auth2.AuthCallback
import auth2.AuthResultListener
import analytics.LogEntry
import app.logging.LogCategory
import app.account.SsoLoginUseCase as SeamlessLoginUseCase
import app.account.UrlFetcher
import app.util.CipherUtil

internal class SeamlessLoginManager(
    seamlessLoginUseCase: SeamlessLoginUseCase,
    val ssoSettings: AuthRequest,
    private val repository: AccountRepository
) : AccountCreator {

    private val seamlessLoginUseCase: SeamlessLoginUseCase = seamlessLoginUseCase

    override fun createAccount(account: SsoAccount, listener: AuthCallback) {
        val seamlessListener = object : AuthResultListener {
            override fun onStart() {

            }

            override fun onError(e: Exception) {
                AccountSsoLocator.fallbackClient
                AccountSsoLocator.eventBus.onEvent(
                    LogEntry("seamless login error: ${e.message}", (e as? HttpRequestException)?.referer, (e as? HttpRequestException)?.headers, ssoSettings.state, LogCategory.SEAMLESS)
                )
                listener.onError(e)
            }

            override fun onSuccess(result: AuthResult.AuthSuccess) {
                handleSeamlessResult(result, repository, listener)
            }
        }
        // The device ID is set on the request inside apply, so it is already filled in when
        // execute receives the request.
        seamlessLoginUseCase.execute(
            CipherUtil.createSeamlessRequest(ssoSettings, account.token).apply {
                deviceId = repository.getDeviceId()
            },
            seamlessListener
        )
    }

    /**
     * The account given to createAccount is not reused. The new account comes from result.token,
     * and that same token is also passed as the callback's logTag.
     */
    private fun handleSeamlessResult(result: AuthResult.AuthSuccess, repository: AccountRepository, listener: AuthCallback) {
        val token = result.token
        val account = SsoAccount(token)
        repository.switchAccount(account, SeamlessLoginCallback(token, account, this, result, listener))
    }

}
