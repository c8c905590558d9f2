/*
 * Amount and currency, both kept as text exactly as Gson reads them.
 */
package app.model.method

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Money : Serializable {
    @SerializedName("amount")
    lateinit var amount: String

    @SerializedName("currency")
    lateinit var currency: String
}
