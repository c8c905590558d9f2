package app.model.method

import w8.c_2

@Suppress("unused")
class CardData(
    @c_2("number") private val number: String,
    @c_2("expiryMonth") private val expiryMonth: String,
    @c_2("expiryYear") private val expiryYear: String,
    @c_2("cvc") private val cvc: String,
    @c_2("ownerName") private val ownerName: String?,
    @c_2("needSaveCard") private val isNeedSaveCard: String
)
