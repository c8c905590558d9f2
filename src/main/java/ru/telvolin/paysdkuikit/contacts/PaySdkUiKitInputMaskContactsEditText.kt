package ru.telvolin.paysdkuikit.contacts

import android.content.Context
import android.util.AttributeSet
import payment.mask.CardBrandMaskFormatter
import ru.telvolin.paysdkuikit.mask.PaySdkUIKitInputMaskEditText
import text2.TextTransformer

/** Поле поиска контакта: номер телефона форматируется по маске, имя вводится как есть. */
class PaySdkUiKitInputMaskContactsEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : PaySdkUIKitInputMaskEditText(context, attrs, defStyleAttr) {

    private val phoneMask = CardBrandMaskFormatter()

    override fun transformerFor(text: String): TextTransformer? =
        if (text.isNotEmpty() && text.all { it.isDigit() || it == ' ' || it == '-' }) phoneMask else null
}
