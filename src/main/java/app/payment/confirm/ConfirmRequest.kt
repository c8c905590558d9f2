package app.payment.confirm

import w8.c_2

internal class ConfirmRequest(@c_2("confirmInput") private val confirmInput: ConfirmInput)
