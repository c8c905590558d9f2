/*
 * Turns a ServicesResponse into a ServiceList with one SimpleServiceParams per service, in the
 * same order. Each optional nested block (amount limit, recommendation, balance) becomes null when
 * it is missing, and the amounts inside are wrapped in BigDecimal.
 */
package app.mapper

import app.model.service.AmountHint
import app.model.service.AmountRange
import app.model.service.Balance
import app.model.service.ServiceList
import app.model.service.SimpleServiceParams
import app.payment.model.ServicesResponse
import java.math.BigDecimal

class ItemsConverter {

    fun toItems(response: ServicesResponse): ServiceList {
        // A null services list gives an empty ServiceList, not a null list.
        return ServiceList(
            services = response.services?.map { service ->
                SimpleServiceParams(
                    id = service.id,
                    name = service.name,
                    imageUrl = service.imageUrl,
                    userSupportUrl = service.userSupportUrl,
                    amountLimit = service.amountLimit?.let {
                        // min and max are converted independently, so a range with only an upper
                        // bound keeps min null.
                        AmountRange(
                            min = it.min?.let { value -> BigDecimal(value) },
                            max = it.max?.let { value -> BigDecimal(value) }
                        )
                    },
                    recommendation = service.recommendation?.let {
                        // Only amount is converted to BigDecimal; hintAmount is copied as it is.
                        AmountHint(
                            amount = it.amount?.let { value -> BigDecimal(value) },
                            hintAmount = it.hintAmount
                        )
                    },
                    balance = service.balance?.let { balance ->
                        Balance(
                            amount = BigDecimal(balance.amount),
                            currency = balance.currency
                        )
                    }
                )
            } ?: emptyList()
        )
    }
}
