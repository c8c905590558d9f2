package payment3

import payment7.OperationResult
import payment7.PaymentMethodTool
import java.io.Serializable
import java.math.BigDecimal

/** The Lewis wallet a payment tops up first: its card, the top-up session and service, the amount and its result. */
data class TopUpLewisInfo(
    val cardId: String? = null,
    val serviceToken: String? = null,
    val balanceTimeout: Int = 5,
    val phone: String = "",
    val topUpAmount: BigDecimal = BigDecimal.ZERO,
    val isNotEnoughBalance: Boolean = true,
    val sessionId: String? = null,
    val serviceId: String? = null,
    val paymentMethodTool: PaymentMethodTool? = null,
    val paymentSuccessResult: OperationResult? = null,
) : Serializable
