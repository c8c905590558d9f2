/*
 * Serializable Gson model that holds one binding type string.
 */
package app.model.method

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EWalletBindingInfo : Serializable {
    @SerializedName("bindingType")
    lateinit var bindingType: String
}
