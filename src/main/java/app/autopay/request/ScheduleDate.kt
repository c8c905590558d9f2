/*
 * Gson-serialized schedule part of a condition holding one fixed date.
 */
package app.autopay.request

import java.util.Date
import com.google.gson.annotations.SerializedName

class ScheduleDate(
    @SerializedName("fixedDate")
    private val fixedDate: Date
)
