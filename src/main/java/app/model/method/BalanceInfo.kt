package app.model.method

import w8.c_2
import java.io.Serializable

class BalanceInfo : Serializable {
    @c_2("balance")
    lateinit var balance: Money
}
