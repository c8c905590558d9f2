package payment3

import payment7.OperationResult
import java.io.Serializable

/** A Lewis balance top-up made before the payment: its service and the result it reached. */
data class TopUpLewisInfo(
    val serviceId: String? = null,
    val paymentSuccessResult: OperationResult? = null,
) : Serializable
