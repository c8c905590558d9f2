/*
 * Request body Gson writes with a payment tool plus optional fiscal and loyalty withdrawal parts,
 * private fields included.
 */
package payment

import com.google.gson.annotations.SerializedName
import payment2.FiscalRequest
import payment2.WithdrawalRequest

class PaymentRequest(

    @SerializedName("paymentTool")
    val paymentTool: PaymentTool,

    @SerializedName("additionalProcess")
    private val additionalProcess: FiscalRequest?,

    @SerializedName("loyalty")
    private val loyalty: WithdrawalRequest?
)
