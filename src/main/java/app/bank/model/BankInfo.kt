/*
 * Gson-mapped bank entry; image URL, name and schema are each nullable and default to null.
 */
package app.bank.model

import com.google.gson.annotations.SerializedName

class BankInfo(
    @field:SerializedName("imageUrl")
    val imageUrl: String? = null,
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("schema")
    val schema: String? = null,
)
