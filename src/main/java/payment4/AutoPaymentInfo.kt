/*
 * Gson-mapped auto-payment identifier and URL; JSON key autoPaymentUrl fills autoPaymentURL.
 */
package payment4

import com.google.gson.annotations.SerializedName

class AutoPaymentInfo(
    @SerializedName("autoPaymentId")
    val autoPaymentId: String,

    @SerializedName("autoPaymentUrl")
    val autoPaymentURL: String
)
