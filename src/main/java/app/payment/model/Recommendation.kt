package app.payment.model

import w8.SerializedName

class Recommendation(

    /**
     * recommended amount of money to pay for the service
     */
    @SerializedName("amount")
    val amount: String?,

    @SerializedName("hintAmount")
    val hintAmount: String?
)
