package account

import auth.AuthRequest
import auth.AuthResult
import auth.HttpRequestException
import auth.SsoAccount
import auth2.AuthCallback
import auth2.AuthResultListener
import events.LogEntry
import app.logging.LogCategory
import usecase.SeamlessLoginUseCase
import app.account.UrlFetcher
import app.util.CipherUtil

internal class SeamlessLoginManager(
    seamlessLoginUseCase: SeamlessLoginUseCase,
    val ssoSettings: AuthRequest,
    private val repository: AccountRepository
) : SeamlessLoginService {

    private val seamlessLoginUseCase: UrlFetcher = seamlessLoginUseCase

    override fun createAccount(account: SsoAccount, listener: AuthCallback) {
        val seamlessListener = object : AuthResultListener {
            override fun onStart() {

            }

            override fun onError(e: Exception) {
                getFallbackClient()
                getEventBus().send(
                    LogEntry("seamless login error: ${e.message}", (e as? HttpRequestException)?.referer, (e as? HttpRequestException)?.headers, ssoSettings.state, LogCategory.SEAMLESS)
                )
                listener.onError(e)
            }

            override fun onSuccess(result: AuthResult.AuthSuccess) {
                handleSeamlessResult(result, repository, listener)
            }
        }
        seamlessLoginUseCase.execute(
            CipherUtil.createSeamlessRequest(ssoSettings, account.token).apply {
                deviceId = repository.getDeviceId()
            },
            seamlessListener
        )
    }

    private fun handleSeamlessResult(result: AuthResult.AuthSuccess, repository: AccountRepository, listener: AuthCallback) {
        val token = result.token
        val account = SsoAccount(token)
        repository.switchAccount(account, SeamlessLoginCallback(token, account, this, result, listener))
    }

}
