/*
 * Payment tool in a request: a type and an id, plus optional card, Google Pay token and SBP
 * blocks, each defaulting to null.
 */
package payment

import com.google.gson.annotations.SerializedName
import app.model.method.CardData

class PaymentTool(

    @SerializedName("type")
    private val paymentType: String?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("card")
    private val card: CardData? = null,

    @SerializedName("googlePay")
    private val googlePay: GooglePayToken? = null,

    @SerializedName("sbp")
    val sbp: SbpTool? = null
)
