package payment3

import java.io.Serializable
import java.math.BigDecimal
import payment7.OperationResult
import payment7.PaymentMethodTool

/** A top-up of the Lewis balance made before the payment: its own session, service and payment tool. */
data class TopUpLewisInfo(
    val cardId: String? = null,
    val serviceToken: String? = null,
    val balanceTimeout: Int? = null,
    val phone: String = "",
    val topUpAmount: BigDecimal? = null,
    val isNotEnoughBalance: Boolean = false,
    val sessionId: String? = null,
    val serviceId: String? = null,
    val paymentMethodTool: PaymentMethodTool? = null,
    val paymentSuccessResult: OperationResult? = null
) : Serializable
