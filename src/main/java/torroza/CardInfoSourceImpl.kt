/*
 * Looks up card data by BIN through the payment API and stores each successful result in the
 * shared payment state before passing it on.
 */
package torroza

import app.payment.api.PaymentApi
import app.session3.SessionManager
import io.reactivex.rxjava3.core.Single
import payment8.PaymentProduct

/**
 * Реализация [CardInfoSource].
 */
internal class CardInfoSourceImpl(
        private val paySdkCoreRepository: PaymentApi,
        private val shareDataRepository: SessionManager
) : CardInfoSource {

    /**
     * Получить информацию о карте по BIN.
     */
    override fun getCardInfo(bin: String): Single<PaymentProduct> {
        // The session id is read when this method is called, not when the Single is subscribed.
        return paySdkCoreRepository.getCardByBin(
                sessionIdHeader = shareDataRepository.sessionId,
                bin = bin
        ).map { cardInfo ->
            shareDataRepository.sharedData.paymentState.cardInfo = cardInfo
            // The write above runs only when a value is emitted, so errors leave the stored card
            // info as it was.
            return@map cardInfo
        }
    }
}
