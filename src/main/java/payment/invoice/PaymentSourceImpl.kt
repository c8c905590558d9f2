/*
 * Derives the payment type and session id from the session manager, preferring the top-up session
 * when one exists.
 */
package payment.invoice

import app.session3.SessionManager

internal class PaymentSourceImpl(
    private val shareDataRepository: SessionManager
) : PaymentSource {

    override val paymentType: PaymentType2
        get() = if (shareDataRepository.sharedData.topUpLewisInfo?.sessionId != null) {
            PaymentType2.TOP_UP_LEWIS
        } else {
            PaymentType2.ANOTHER
        }

    override val sessionId: String
        get() = shareDataRepository.sharedData.topUpLewisInfo?.sessionId
            ?: shareDataRepository.sessionId
}
