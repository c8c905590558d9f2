package app.model.method

import w8.c_2
import java.io.Serializable

class Money : Serializable {
    @c_2("amount")
    lateinit var amount: String

    @c_2("currency")
    lateinit var currency: String
}
