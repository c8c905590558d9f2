package app.payment.confirm

import w8.c_2

class AmountInput(@c_2("amount") private val amount: String) : ConfirmInput()
