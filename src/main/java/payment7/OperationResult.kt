/*
 * Serializable operation outcome in which only the payment id, status and banner are readable from
 * outside.
 */
package payment7

import java.io.Serializable

class OperationResult(
    private val operationDate: String?,
    val paymentId: String?,
    private val processingId: String?,
    val status: OperationStatus,
    val banner: ServiceItem?
) : Serializable {

}
