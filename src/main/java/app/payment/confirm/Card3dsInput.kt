package app.payment.confirm

import w8.c_2

class Card3dsInput(@c_2("card3ds") private val card3ds: String) : ConfirmInput()
