package app.payment.confirm

import w8.c_2

internal class OtpInput(@c_2("otp") private val otp: String) : ConfirmInput()
