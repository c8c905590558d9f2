package app.autopay.request

import com.google.gson.annotations.SerializedName

internal class PaymentCondition(
    @SerializedName("balance")
    private val balance: BalanceLimits?,
    @SerializedName("schedule")
    private val schedule: ScheduleDate?
)
