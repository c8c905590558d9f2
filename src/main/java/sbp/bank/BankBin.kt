package sbp.bank

import com.google.gson.annotations.SerializedName

internal class BankBin(
    @field:SerializedName("bin")
    private val bin: String
)
