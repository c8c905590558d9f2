/*
 * Serializable Gson model of a mandatory payment notice: its type, its text and an optional link
 * reference.
 */
package app.model.method

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentMandatoryInfo : Serializable {
    @SerializedName("type")
    lateinit var type: String

    @SerializedName("text")
    lateinit var text: String

    @SerializedName("reference")
    var reference: Reference? = null
}
