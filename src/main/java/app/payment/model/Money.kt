package app.payment.model

import w8.SerializedName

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
