/*
 * Serializable Gson model that wraps one balance amount as Money.
 */
package app.model.method

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BalanceInfo : Serializable {
    @SerializedName("balance")
    lateinit var balance: Money
}
