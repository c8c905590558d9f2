package app.payment.confirm

import w8.c_2

internal class ThreeDsInput(@c_2("3ds2") private val threeDS2: String) : ConfirmInput()
