/*
 * Gson-mapped wrapper holding the list of bank entries read from the "banks" key.
 */
package app.bank.model

import com.google.gson.annotations.SerializedName

class BankList(
    @field:SerializedName("banks")
    val banks: List<BankInfo>
)
