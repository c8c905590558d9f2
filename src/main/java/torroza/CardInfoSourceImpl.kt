package torroza

import app.payment.api.PaymentApi
import app.session3.SessionManager
import io.reactivex.Single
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
        return paySdkCoreRepository.getCardByBin(
                authToken = shareDataRepository.getSessionId(),
                cardBin = bin
        ).map { cardInfo ->
            shareDataRepository.getSharedData().paymentState.cardInfo = cardInfo
            return@map cardInfo
        }
    }
}
