/*
 * A payment step carrying the optional server transaction id, method URL and method data.
 */
package payment.model

class ThreeDsMethodStep(
    private val threeDsServerTransId: String?,
    val threeDsMethodUrl: String?,
    val threeDsMethodData: String?
) : PaymentStep()
