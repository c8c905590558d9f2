package app.payment.model

import com.google.gson.annotations.SerializedName

class Money(

    /**
     * service balance amount
     */
    @SerializedName("amount")
    val amount: String,

    /**
     * service balance currency
     */
    @SerializedName("currency")
    val currency: String
)
