/*
 * Implements an amount-entry view. It inflates a layout containing an amount field, clear, help
 * and error icons, and top and bottom labels, then turns typed text into a BigDecimal and checks
 * it against optional min/max limits and an external error flag. Each text change runs
 * afterTextChanged, then onAmountChanged, then validateAmount, then updateViewState. The view's
 * appearance is therefore rebuilt from the shared fields amount, minAmount, maxAmount, limitError
 * and exceededLimit. Limit and error setters funnel into the same refresh, while focus changes
 * only redraw.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.math.BigDecimal
import ru.telvolin.paysdkuikit.edit.EditTextWithSuffix
import app.livedata.formatAmount
import app.livedata.getColorCompat
import app.livedata.setVisibleOrGone

class PaySdkUIKitEditTextAmountInputView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleResource: Int = 0
) : ConstraintLayout(context, attributeSet, styleResource) {

    private var minAmount: BigDecimal? = null
    private var maxAmount: BigDecimal? = null
    /**
     * Last parsed value of the field, which is zero when the text is empty or unparsable. With a
     * minimum set, an empty field therefore counts as below it.
     */
    private var amount: BigDecimal = BigDecimal.ZERO
    /**
     * True when the amount is below minAmount, above maxAmount, or limitError is set. It selects
     * the error background and label colour and controls the bottom text, help and error icons.
     */
    private var exceededLimit = false
    private var showHelper = false
    private var limitError = false
    private var hintEnabled = false

    private val amountEditText: EditTextWithSuffix
    private val helpImageView: ImageView
    private val clearImageView: ImageView
    private val errorInfoImageView: ImageView
    private val bottomTextView: TextView
    private val topTextView: TextView

    /**
     * Устанавливает или сбрасывает состояние блокировки.
     * @param inProgress Значение типа [Boolean]: true - блокировать, false - разблокировать.
     */
    fun setInProgress(inProgress: Boolean) {
        // Disables both the field and the clear button, so the amount cannot be edited or cleared
        // while locked.
        amountEditText.isEnabled = !inProgress
        clearImageView.isEnabled = !inProgress
    }

    /**
     * Устанавливает включен хинт или нет
     * @param enable Значение типа [Boolean]: true - вкл, false - выкл.
     */
    fun setHintEnabled(enable: Boolean) {
        hintEnabled = enable
    }

    /**
     * Устанавливает минимальное и максимальное значения для ввода. Если какое-либо из значений не нужно использовать - передать в параметрах null.
     * @param min Минимальное значение типа [BigDecimal]
     * @param max Максимальное значение типа [BigDecimal]
     */
    fun setLimits(min: BigDecimal? = null, max: BigDecimal? = null) {
        minAmount = min
        maxAmount = max
        // Revalidates the current amount right away, so new limits show without waiting for the
        // next keystroke.
        validateAmount()
    }

    /**
     * Устанавливает сумму, указанную в поле
     */
    fun setAmount(amount: String) {
        // setText fires the TextWatcher below, so the amount is reparsed, reported through
        // onAmountChanged and validated.
        amountEditText.setText(amount)
        if (amountEditText.text.isNullOrEmpty().not()) {
            // Moves the cursor to the end, but only when there is text to place it after.
            amountEditText.setSelection(amountEditText.text.length)
        }
    }

    /**
     * Устанавливает или сбрасывает ошибку.
     * @param isError Значение типа [Boolean]: true - установить ошибку, false - сбросить ошибку .
     */
    fun setLimitError(isError: Boolean) {
        limitError = isError
        // Recomputes exceededLimit the same way validateAmount does, but does not invoke
        // onExceededLimit.
        exceededLimit = limitError || (minAmount?.let { amount < it } == true) || (maxAmount?.let { amount > it } == true)
        updateViewState()
    }

    /**
     * Устанавливает видимость кнопки-подсказки.
     * @param show Значение типа [Boolean]: true - установить видимый, false - установить невидимым.
     */
    fun setShowHelper(show: Boolean) {
        showHelper = show
        helpImageView.setOnClickListener { imageViewClicked?.invoke() }
    }

    /**
     * Устанавливает текст над полем ввода суммы.
     */
    fun setTopText(text: String?) {
        topTextView.setVisibleOrGone(text.isNullOrEmpty().not())
        topTextView.text = text
    }

    /**
     * Receives every parsed amount, including zero for an empty or unparsable field.
     */
    var onAmountChanged: ((BigDecimal) -> Unit)? = null
    var editIsFocused: (() -> Unit)? = null
    var imageViewClicked: (() -> Unit)? = null
    var onFocusChange: ((isFocus: Boolean) -> Unit)? = null
    /**
     * Invoked from validateAmount only when both limits are non-null.
     */
    var onExceededLimit: ((isOverflowMin: Boolean, isOverflowMax: Boolean, isError: Boolean) -> Unit)? = null

    init {
        // The layout must be inflated before the findViewById calls, or the view fields cannot be
        // assigned.
        inflate(context, R.layout.paysdkuikit_editamount_inputview, this)

        amountEditText = findViewById<EditTextWithSuffix>(ru.telvolin.paysdkuikit.R.id.paySdkUIKitEditTextAmount)
        helpImageView = findViewById<ImageView>(ru.telvolin.paysdkuikit.R.id.paySdkUIKitHelpImageView)
        clearImageView = findViewById<ImageView>(ru.telvolin.paysdkuikit.R.id.paySdkUIKitImageViewClear)
        errorInfoImageView = findViewById<ImageView>(ru.telvolin.paysdkuikit.R.id.paySdkUIKitImageViewErrorInfo)
        bottomTextView = findViewById<TextView>(ru.telvolin.paysdkuikit.R.id.paySdkUIKitBottomTextView)
        topTextView = findViewById<TextView>(ru.telvolin.paysdkuikit.R.id.paySdkUIKitTopTextView)

        clearImageView.setOnClickListener {
            // Clearing goes through setAmount, so the watcher resets the amount to zero and
            // revalidates.
            setAmount("")
        }

        amountEditText.withCurrency = true
        // Focus decides the background variant and which icons show, so each focus change
        // refreshes the view state.
        amountEditText.setOnFocusChangeListener { _, isFocus ->
            if (isFocus) editIsFocused?.invoke()
            onFocusChange?.invoke(isFocus)
            updateViewState()
        }

        amountEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                amount = when {
                    p0.isNullOrEmpty() -> BigDecimal.ZERO
                    else -> {
                        // Drops whitespace and turns a comma into a dot, so "1 234,5" becomes
                        // "1234.5" and parses to 1234.5. Text that still fails to parse, such as
                        // "12.3.4", falls back to zero.
                        val formattedInput = StringBuilder().apply {
                            p0.forEach { char ->
                                if (char.isWhitespace().not()) {
                                    append(char)
                                }
                            }
                        }.toString().replace(',', '.')

                        formattedInput.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    }
                }

                onAmountChanged?.invoke(amount)
                validateAmount()
            }
        })
    }

    private fun validateAmount() {
        val min = minAmount
        val max = maxAmount
        // limitError forces the error state even when the amount is inside the range.
        exceededLimit = (min != null && amount < min) || (max != null && amount > max) || limitError
        if (min != null && max != null) {
            // Example: with min 10, max 100 and amount 5, this reports (true, false, true).
            onExceededLimit?.invoke((amount < min), (amount > max), exceededLimit)
        }
        updateViewState()
    }

    private fun updateViewState() {
        if (exceededLimit) {
            amountEditText.setBackgroundResource(if (amountEditText.isFocused) R.drawable.paysdkuikit_amountview_bg_rounded_error_focused else R.drawable.paysdkuikit_amountview_bg_rounded_error)
            val min = minAmount
            // The labels are written in order: min, then max, then the network error, so a set
            // limitError message replaces any range message.
            if (min != null && amount < min) {
                val minLabelText = if (hintEnabled) {
                    context.getString(ru.telvolin.paysdkuikit.R.string.paysdkuikit_lab_error_min_hint)
                } else {
                    context.getString(ru.telvolin.paysdkuikit.R.string.paysdkuikit_error_min, formatAmount(minAmount!!))
                }
                bottomTextView.text = minLabelText
            }
            val max = maxAmount
            if (max != null && amount > max) {
                val maxLabelText = if (hintEnabled) {
                    context.getString(ru.telvolin.paysdkuikit.R.string.paysdkuikit_lab_error_min_hint)
                } else {
                    context.getString(ru.telvolin.paysdkuikit.R.string.paysdkuikit_error_max, formatAmount(maxAmount!!))
                }
                bottomTextView.text = maxLabelText
            }
            if (limitError) {
                bottomTextView.text = context.getString(ru.telvolin.paysdkuikit.R.string.paysdkuikit_error_network)
            }
        } else {
            amountEditText.setBackgroundResource(if (amountEditText.isFocused) R.drawable.paysdkuikit_amountview_bg_rounded_focused else R.drawable.paysdkuikit_amountview_bg_rounded)
        }
        topTextView.setTextColor(context.getColorCompat(if (exceededLimit) R.color.paysdkuikit_text_error else R.color.paysdkuikit_text_label))
        // The bottom text is hidden rather than cleared when the error goes away, and it is shown
        // only in the error state with non-empty text.
        bottomTextView.setVisibleOrGone(exceededLimit && bottomTextView.text.isNotEmpty())
        // The clear icon appears only while the field is focused and has text.
        clearImageView.setVisibleOrGone(amountEditText.isFocused && amountEditText.text.isNullOrEmpty().not())
        // The help and error icons show only when the field is unfocused. exceededLimit picks
        // which of the two can appear.
        helpImageView.setVisibleOrGone(amountEditText.isFocused.not() && showHelper && exceededLimit.not())
        errorInfoImageView.setVisibleOrGone(amountEditText.isFocused.not() && exceededLimit)
    }
}
