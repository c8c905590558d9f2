/*
 * Auto-payment trigger holding balance and schedule parts, both nullable.
 */
package app.autopay.request

import com.google.gson.annotations.SerializedName

class PaymentCondition(
    @SerializedName("balance")
    private val balance: BalanceLimits?,
    @SerializedName("schedule")
    private val schedule: ScheduleDate?
)
