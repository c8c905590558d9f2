package app.payment.model

import com.google.gson.annotations.SerializedName

/**
 * rich data for service
 */
class Service2(

    /**
     * limit of money to pay for the service
     */
    @SerializedName("amountLimit")
    val amountLimit: AmountLimit?,

    /**
     * service balance data
     */
    @SerializedName("balance")
    val balance: Money?,

    /**
     * service id
     */
    @SerializedName("id")
    val id: String,

    /**
     * the link to download the service icon
     */
    @SerializedName("imageUrl")
    val imageUrl: String?,

    /**
     * service name
     */
    @SerializedName("name")
    val name: String,

    /**
     * the recommended amount of money to pay for the service
     */
    @SerializedName("recommendation")
    val recommendation: Recommendation?,

    /**
     * the link to the user support of the service
     */
    @SerializedName("userSupportUrl")
    val userSupportUrl: String?
)
