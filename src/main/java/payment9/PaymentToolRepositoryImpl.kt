/*
 * Fetches one payment tool's details from the payment API using the session manager's current
 * session id. The map passes each value through unchanged.
 */
package payment9

import app.payment.api.PaymentApi
import app.session3.SessionManager
import config2.ConfigHolder
import io.reactivex.rxjava3.core.Single

class PaymentToolRepositoryImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
) : PaymentToolSource {

    override fun getPaymentTool(paymentToolId: String): Single<ConfigHolder> =
        paySdkCoreRepository.getPaymentToolDetails(
            shareDataRepository.getSessionId(),
            paymentToolId,
        )
            .map { paymentTool -> paymentTool }
}
