package payment5

import w8.c_2

class PaymentRequest(
    @c_2("id")
    private val id: String,
    @c_2("amount")
    private val amount: String,
    @c_2("params")
    private val params: Map<String, String>?
)
