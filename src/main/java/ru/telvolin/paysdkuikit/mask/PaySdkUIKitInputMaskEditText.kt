package ru.telvolin.paysdkuikit.mask

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import inputmask.InputKind
import payment.mask.CardBrandMaskFormatter
import payment.mask.CardTypeMaskFormatter
import payment.mask.CustomMaskFormatter
import payment.mask.ExpiryDateMaskFormatter
import payment.mask.FixedMaskFormatter
import payment.mask.PaymentSystemMaskFormatter
import ru.telvolin.travel.R
import text2.TextTransformer

/**
 * Поле ввода, форматирующее текст по маске ('#' - цифра, прочие символы вставляются как есть).
 * Маска выбирается по [InputKind] (атрибут inputKind) или задаётся атрибутом inputMask.
 * После каждого изменения сообщает введённые цифры и отформатированный текст.
 */
open class PaySdkUIKitInputMaskEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    private var transformer: TextTransformer? = null
    private var onCompleteTextChanged: ((String, String) -> Unit)? = null
    /**
     * Set while the field rewrites its own text, so afterTextChanged does not format that text
     * again.
     */
    private var formatting = false
    /**
     * The last digits and text this field produced. They tell a deleted mask character apart from
     * a deleted digit.
     */
    private var lastExtracted = ""
    private var lastFormatted = ""

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PaySdkUIKitInputMaskEditText)
        // inputKind is an ordinal into InputKind.entries; when unset it is UNKNOWN.
        val kind = InputKind.entries[array.getInt(R.styleable.PaySdkUIKitInputMaskEditText_inputKind, InputKind.UNKNOWN.ordinal)]
        val mask = array.getString(R.styleable.PaySdkUIKitInputMaskEditText_inputMask)
        array.recycle()
        setInputKind(kind, mask)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!formatting) format(s)
            }
        })
    }

    fun setInputKind(kind: InputKind, mask: String? = null) {
        // UNKNOWN uses the inputMask attribute. With no mask the transformer is null and the text
        // passes through unformatted.
        transformer = when (kind) {
            InputKind.CARD -> CardTypeMaskFormatter()
            InputKind.CARD_DATE -> ExpiryDateMaskFormatter()
            InputKind.PHONE -> CardBrandMaskFormatter()
            InputKind.BILL -> FixedMaskFormatter()
            InputKind.DATE -> PaymentSystemMaskFormatter()
            InputKind.UNKNOWN -> mask?.let { CustomMaskFormatter(it) }
        }
    }

    /** [listener] получает введённые цифры (без маски) и отформатированный текст. */
    fun setOnCompleteTextChanged(listener: (extractedValue: String, formattedValue: String) -> Unit) {
        onCompleteTextChanged = listener
    }

    /** Маска для текущего текста; без маски текст не форматируется. */
    protected open fun transformerFor(text: String): TextTransformer? = transformer

    private fun format(editable: Editable) {
        val text = editable.toString()
        val maskTransformer = transformerFor(text)
        // Without a mask the listener gets the raw text as both values.
        if (maskTransformer == null) {
            onCompleteTextChanged?.invoke(text, text)
            return
        }
        // The mask comes from the typed digits, so its shape may change as digits are added.
        val inputMask = maskTransformer.transform(text.filter(Char::isDigit))
        var digits = extractDigits(text, inputMask)
        // selectionEnd is clamped to the text, because the count is later used to put the cursor
        // back.
        var digitsBeforeCursor = extractDigits(text.take(selectionEnd.coerceIn(0, text.length)), inputMask).length
        // удалённый символ маски удаляет и цифру перед ним
        if (digits == lastExtracted && text.length < lastFormatted.length && digitsBeforeCursor > 0) {
            // E.g. mask '## #' and text '12 3': backspace after the space leaves digits 123, so
            // the 2 goes instead, giving '13'.
            digits = digits.removeRange(digitsBeforeCursor - 1, digitsBeforeCursor)
            digitsBeforeCursor--
        }
        val mask = maskTransformer.transform(digits)
        val formatted = applyMask(mask, digits)
        if (formatted != text) {
            formatting = true
            val filters = editable.filters
            // Filters are cleared during the replace so none can alter the formatted text, then
            // restored.
            editable.filters = arrayOf<InputFilter>()
            editable.replace(0, editable.length, formatted)
            editable.filters = filters
            formatting = false
            var position = 0
            var counted = 0
            // The cursor passes as many '#' slots as there were digits before it. E.g. mask '## #'
            // with 3 digits puts it at 4.
            while (position < formatted.length && counted < digitsBeforeCursor) {
                if (mask[position++] == '#') counted++
            }
            setSelection(position)
        }
        // Read back from the formatted text, so digits beyond the mask's '#' slots never reach the
        // listener.
        lastExtracted = extractDigits(formatted, mask)
        lastFormatted = formatted
        onCompleteTextChanged?.invoke(lastExtracted, formatted)
    }

    /** Цифры текста без символов маски, совпадающих со своей позицией в [mask]. */
    private fun extractDigits(text: String, mask: String): String {
        // A mask literal is skipped only at its expected position. A digit moves past any literals
        // to the next '#'. Any other character is dropped.
        val result = StringBuilder()
        var maskIndex = 0
        for (char in text) {
            if (maskIndex < mask.length && mask[maskIndex] != '#' && char == mask[maskIndex]) {
                maskIndex++
            } else if (char.isDigit()) {
                result.append(char)
                while (maskIndex < mask.length && mask[maskIndex] != '#') maskIndex++
                if (maskIndex < mask.length) maskIndex++
            }
        }
        return result.toString()
    }

    companion object {
        /** Расставляет [digits] по позициям '#' маски; символы маски добавляются, пока есть цифры. */
        fun applyMask(mask: String, digits: String): String {
            val result = StringBuilder()
            var index = 0
            for (char in mask) {
                // Stops at the first slot with no digit left, so trailing literals are not shown:
                // '## #' with 12 gives '12'.
                if (index >= digits.length) break
                result.append(if (char == '#') digits[index++] else char)
            }
            return result.toString()
        }
    }
}
