package app.bank.model

import w8.c_2

class BankInfo(
    @field:c_2("imageUrl")
    val imageUrl: String? = null,
    @field:c_2("name")
    val name: String? = null,
    @field:c_2("schema")
    val schema: String? = null,
)
