package app.payment2

import w8.c_2

class PaymentConfig {
    @c_2("paymentPageUrl")
    lateinit var paymentPageUrl: String

        private set
}
