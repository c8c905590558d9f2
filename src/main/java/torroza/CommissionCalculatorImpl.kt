/*
 * Computes the cashback a payment can get from the session's loyalty info: the amount times the
 * repayment ratio, truncated to int and capped by the cashback limit.
 */
package torroza

import app.payment.models.LoyaltyInfo
import app.session3.SessionManager
import java.math.BigDecimal
import payment6.CashbackState

/**
 * Реализация [CommissionCalculator].
 */
internal class CommissionCalculatorImpl(
        private val shareDataRepository: SessionManager
) : CommissionCalculator {

    /**
     * Расчет комиссии.
     */
    override fun calculateCommission(amount: BigDecimal): CashbackState {
        val priceInfo = getPriceInfo()
        // Missing loyalty info gives a zero limit and ratio, so the zero branch is taken.
        val cashbackLimit = priceInfo?.info?.cashbackValue ?: BigDecimal.ZERO
        val ratio = priceInfo?.info?.repaymentRatio ?: BigDecimal.ZERO
        val isPremium = shareDataRepository.sharedData.paymentDetails?.payerData?.profile?.isPremiumActive ?: false
        return if (cashbackLimit > BigDecimal.ZERO) {
            var commission = amount.multiply(ratio).toInt()

            if (commission > cashbackLimit.toInt()) {
                commission = cashbackLimit.toInt()
            } else if (commission == cashbackLimit.toInt() && commission < (amount.toInt() - 1)) {
                commission = cashbackLimit.toInt()
            } else if (!(commission < cashbackLimit.toInt() && commission == amount.toInt() - 1) && !(commission < cashbackLimit.toInt() && commission < (amount.toInt() - 1))) {
                commission -= 1
            }

            // A negative result is reported as 0. Example: amount 0.5 with ratio 1 gives 0, then
            // -1 after the decrement above.
            CashbackState.CashbackAvailable(cashbackLimit.toInt(), if (commission >= 0) commission else 0, isPremium)

        } else {
            CashbackState.CashbackAvailable(cashbackLimit.toInt(), 0, isPremium)
        }
    }

    override fun getPriceInfo(): LoyaltyInfo? = shareDataRepository.sharedData.paymentDetails?.loyalty
}
