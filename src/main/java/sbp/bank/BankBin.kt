/*
 * Holds one bin string, which Gson maps to the JSON key "bin".
 */
package sbp.bank

import com.google.gson.annotations.SerializedName

class BankBin(
    @field:SerializedName("bin")
    private val bin: String
)
