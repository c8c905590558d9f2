package payment3

import payment7.OperationResult
import payment7.PaymentMethodTool
import java.io.Serializable
import java.math.BigDecimal

/** A Lewis balance top-up made before the payment: the card to top up from and the refill session it opens. */
data class TopUpLewisInfo(
    val cardId: String?,
    val serviceToken: String?,
    val balanceTimeout: Int?,
    val phone: String,
    val topUpAmount: BigDecimal,
    val isNotEnoughBalance: Boolean = true,
    val sessionId: String? = null,
    val serviceId: String? = null,
    val paymentMethodTool: PaymentMethodTool? = null,
    val paymentSuccessResult: OperationResult? = null,
) : Serializable
