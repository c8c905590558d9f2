/*
 * Builds a Money value from a BalanceInfo response, copying the currency and converting the
 * balance amount to BigDecimal.
 */
package app.mapper

import app.model.method.BalanceInfo
import java.math.BigDecimal
import payment7.Money

class MoneyConverter {

    fun toMoney(response: BalanceInfo): Money {
        return Money(
            amount = BigDecimal(response.balance.amount),
            currency = response.balance.currency
        )
    }
}
