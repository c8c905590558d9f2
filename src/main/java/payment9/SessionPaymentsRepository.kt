/*
 * Loads a session's payment items from the API and keeps the session's stored error up to date.
 * The error is cleared on each subscription, and the handler passed to relayOnError stores the
 * failure's payError.
 */
package payment9

import app.link.ImageLink
import app.payment.api.PaymentApi
import app.session3.SessionManager
import io.reactivex.rxjava3.core.Single
import ixradex.relayOnError

class SessionPaymentsRepository(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
) : SessionItemsSource {

    override fun loadSessionItems(sessionId: String): Single<List<ImageLink>> =
        paySdkCoreRepository.getPaymentTools(sessionId)
            .doOnSubscribe {
                shareDataRepository.clearErrorDomainModel()
            }
            .relayOnError { error ->
                shareDataRepository.setErrorDomainModel(error.payError)
            }
            .map { paymentItems -> paymentItems }
}
