package sbp.bank

import w8.c_2

internal class BankBin(
    @field:c_2("bin")
    private val bin: String
)
