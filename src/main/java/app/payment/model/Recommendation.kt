package app.payment.model

import com.google.gson.annotations.SerializedName

class Recommendation(

    /**
     * recommended amount of money to pay for the service
     */
    @SerializedName("amount")
    val amount: String?,

    @SerializedName("hintAmount")
    val hintAmount: String?
)
