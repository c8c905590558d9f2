package app.bank.model

import w8.c_2

class BankList(
    @field:c_2("banks")
    val banks: List<BankInfo>
)
