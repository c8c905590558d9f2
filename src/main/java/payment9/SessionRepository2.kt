/*
 * Requests an SSO session through PaymentApi and mirrors its error state into SessionManager
 * around the returned Single.
 */
package payment9

import app.payment.api.PaymentApi
import app.payment.models.PaymentDetails
import app.session3.SessionManager
import io.reactivex.rxjava3.core.Single
import ixradex.relayOnError

internal class SessionRepository2(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager
) : SessionHeaderRepository {

    override fun requestSsoSession(sessionIdHeader: String, ssoTokenId: String?): Single<PaymentDetails> {
        return paySdkCoreRepository
            .getSsoToken(sessionIdHeader, ssoTokenId)
            .doOnSubscribe {
                // Runs on each subscription, so every retry or resubscribe starts with the
                // previous error cleared.
                shareDataRepository.clearErrorDomainModel()
            }
            .relayOnError {
                // The failure's payError is stored in SessionManager, where other readers of
                // session state can see it.
                shareDataRepository.setErrorDomainModel(it.payError)
            }
    }
}
