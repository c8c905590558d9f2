/*
 * Result payload without cashback: payment details, an optional error with its row list, and
 * autopayment data. errorVHData is required but may be empty.
 */
package app.payresult

import app.payment.models.ScenarioType
import payment7.ErrorDomainModel
import java.math.BigDecimal

internal class SimpleResultData(
    buttons: List<ResultButton>?,
    val scenarioType: ScenarioType,
    val serviceName: String?,
    val payDetails: String?,
    val amount: BigDecimal?,
    val paymentToolsName: String?,
    val error: ErrorDomainModel?,
    val errorVHData: List<ErrorItemData>,
    val autoPaymentData: AutoPaymentResult?
) : ResultScreenData(buttons)
