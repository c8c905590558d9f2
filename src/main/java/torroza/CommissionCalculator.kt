package torroza

import app.payment.models.LoyaltyInfo
import java.math.BigDecimal
import payment6.CashbackState

/**
 * Интерфейс для расчета минимальной и максимальной (валидной) суммы комиссии.
 */
internal interface CommissionCalculator {

    fun calculateCommission(amount: BigDecimal): CashbackState

    fun getPriceInfo(): LoyaltyInfo?
}
