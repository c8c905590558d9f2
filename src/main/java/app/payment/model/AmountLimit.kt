package app.payment.model

import com.google.gson.annotations.SerializedName

class AmountLimit(

    /**
     * the maximum amount of money that the service allows to pay for the service
     */
    @SerializedName("max")
    val max: String?,

    /**
     * the minimum amount of money that the service allows to pay for the service
     */
    @SerializedName("min")
    val min: String?
)
