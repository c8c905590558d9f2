package topup.domain

import app.payment.api.PaymentApi
import app.session3.SessionManager
import io.reactivex.rxjava3.core.Observable
import payment7.Money
import java.util.concurrent.TimeUnit

/** The balance of the Lewis card being topped up, read again and again while the top-up is on its way. */
interface TopUpBalanceUseCase {
    fun observeBalance(): Observable<Money>
}

internal class TopUpBalanceUseCaseImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
) : TopUpBalanceUseCase {

    override fun observeBalance(): Observable<Money> =
        paySdkCoreRepository.getCardInfo(shareDataRepository.sessionId, shareDataRepository.sharedData.topUpLewisInfo?.cardId.orEmpty())
            .repeatWhen { it.delay(1, TimeUnit.SECONDS) }
}
