package app.model.method

import w8.c_2

class PaymentMandatoryInfo {
    @c_2("type")
    lateinit var type: String

    @c_2("text")
    lateinit var text: String

    @c_2("reference")
    var reference: Reference? = null
}
