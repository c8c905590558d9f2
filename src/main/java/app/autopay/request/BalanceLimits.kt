/*
 * Balance rule for an auto-payment condition: a trigger threshold and a monthly limit,
 * Gson-serialized.
 */
package app.autopay.request

import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

class BalanceLimits(
    @SerializedName("balanceThreshold")
    private val balanceThreshold: BigDecimal,
    @SerializedName("monthlyPaymentsLimit")
    private val monthlyPaymentsLimit: BigDecimal
)
