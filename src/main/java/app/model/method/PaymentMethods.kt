package app.model.method

import w8.c_2

class PaymentMethods {
    @c_2("sbp")
    var sbp: SbpMethod? = null

    @c_2("card")
    var card: PaymentOptions? = null
}
