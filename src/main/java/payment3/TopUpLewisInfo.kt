package payment3

import payment7.OperationResult
import payment7.PaymentMethodTool
import java.io.Serializable

/** The Lewis balance top-up that runs before a payment: its own session, service and SBP payment tool. */
data class TopUpLewisInfo(
    val sessionId: String? = null,
    val serviceId: String? = null,
    val phone: String = "",
    val cardId: String? = null,
    val paymentMethodTool: PaymentMethodTool? = null,
    val paymentSuccessResult: OperationResult? = null,
) : Serializable
