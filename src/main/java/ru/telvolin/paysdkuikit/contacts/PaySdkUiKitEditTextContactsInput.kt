/*
 * A compound input field built from an inflated layout: a top label, a masked contacts edit text
 * with an optional phone prefix, clear and error icons, a progress bar and a bottom label. Each
 * public setter stores a flag and calls updateState, which rebuilds visibility, background and
 * label colours from the current text, focus and flags. When the masked field reports completed
 * input, the error, loading and lost-focus flags are reset and the value goes to onCompleteInput.
 * The bottom label shows error text from setError while an error is set, and the default text
 * otherwise.
 */
package ru.telvolin.paysdkuikit.contacts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.getColorCompat
import app.livedata.isDigitsOnly
import app.livedata.setVisibleOrGone
import app.payment.ui.ColorIds
import app.payment.ui.DrawableRes
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds

class PaySdkUiKitEditTextContactsInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val topLabel: TextView
    private val inputContainer: View
    private val phonePrefix: TextView
    private val editText: PaySdkUiKitInputMaskContactsEditText
    private val clearIcon: ImageView
    private val errorIcon: ImageView
    private val bottomLabel: TextView
    private val progressBar: ProgressBar

    /**
     * Set once focus leaves the field and cleared on completed input, so an invalid value keeps
     * default colours only during the first focused edit.
     */
    private var hasLostFocus = false
    private var isError = false
    private var isPhone = false
    private var isValid = true
    private var isLoading = false
    private var bottomText: String = ""
    private var onCompleteListener: ((String) -> Unit)? = null

    var onCompleteInput: ((String) -> Unit)?
        get() = onCompleteListener
        set(value) {
            onCompleteListener = value
        }


    init {
        inflate(context, LayoutRes.contactsInputLayout, this)

        topLabel = findViewById(ViewIds.paySdkUiKitContactsInputTextViewTopLabel)
        inputContainer = findViewById(ViewIds.paySdkUiKitContactsInputContainer)
        phonePrefix = findViewById(ViewIds.paySdkUiKitContactsInputPhonePrefix)
        editText = findViewById(ViewIds.paySdkUiKitContactsInputEditText)
        clearIcon = findViewById(ViewIds.paySdkUiKitContactsInputImageViewClear)
        errorIcon = findViewById(ViewIds.paySdkUiKitContactsInputImageViewError)
        bottomLabel = findViewById(ViewIds.paySdkUiKitContactsInputTextViewBottomLabel)
        progressBar = findViewById(ViewIds.paySdkUiKitContactsInputProgressBar)

        // The clear icon empties the edit text without changing any state flag here.
        clearIcon.setOnClickListener { editText.setText("") }

        setupListeners()
        // Runs once after the views are bound so the initial visuals match the default flags.
        updateState()
    }

    fun setBlocked(isBlock: Boolean) {
        editText.isEnabled = !isBlock
        clearIcon.isEnabled = !isBlock
    }

    fun setDefaultBottomText(text: String) {
        bottomText = text
        updateState()
    }

    fun requestInputFocus(): Boolean = editText.requestFocus()

    fun setError(text: String) {
        isError = true
        bottomLabel.text = text
        updateState()
    }

    fun setHint(text: String?) {
        editText.hint = text
        updateState()
    }

    fun setLoading(inProgress: Boolean) {
        isLoading = inProgress
        updateState()
    }

    fun setPhoneMode(isPhone: Boolean) {
        this.isPhone = isPhone
        updateState()
    }

    fun setText(input: String) {
        // Phone mode follows the content: for example "79001234567" turns phone mode on and shows
        // the prefix, while text with letters turns it off.
        isPhone = input.isDigitsOnly()
        editText.setText(input)
        // Puts the cursor at the end of non-empty text so further typing appends.
        if (!editText.text.isNullOrEmpty()) {
            editText.setSelection(editText.text?.length ?: 0)
        }
        updateState()
    }

    fun setTopText(text: String?) {
        // Hidden when the text is null or empty; this setter does not call updateState because no
        // other view depends on the top label.
        topLabel.setVisibleOrGone(!text.isNullOrEmpty())
        topLabel.text = text
    }

    fun setValidState(isValid: Boolean) {
        this.isValid = isValid
        updateState()
    }

    private fun setupListeners() {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) hasLostFocus = true
            updateState()
        }
        // Completed input starts a clean cycle: the earlier error and loading state are dropped
        // before the listener sees the new value.
        editText.setOnCompleteTextChanged { phone, _ ->
            isPhone = phone.isDigitsOnly()
            isLoading = false
            isError = false
            hasLostFocus = false
            onCompleteListener?.invoke(phone)
            updateState()
        }
    }

    private fun updateState() {
        val text = editText.text
        // With empty text the field always shows the normal background and default colours,
        // whatever the error and validity flags are.
        if (text.isNullOrEmpty()) {
            inputContainer.setBackgroundResource(DrawableRes.inputBackground)
            clearIcon.setVisibleOrGone(false)
            progressBar.setVisibleOrGone(false)
            phonePrefix.setVisibleOrGone(isPhone)
            bottomLabel.setTextColor(context.getColorCompat(ColorIds.defaultTextColor))
            topLabel.setTextColor(context.getColorCompat(ColorIds.defaultTextColor))
        } else {
            clearIcon.setVisibleOrGone(editText.isFocused && !isLoading)
            errorIcon.setVisibleOrGone(isError && !editText.isFocused)
            progressBar.setVisibleOrGone(isLoading)
            phonePrefix.setVisibleOrGone(isPhone)
            // A focused field always gets the normal background; unfocused, it gets the error
            // background if isError is set or isValid is false.
            inputContainer.setBackgroundResource(if ((!isError && isValid) || editText.isFocused) DrawableRes.inputBackground else DrawableRes.inputErrorBackground)
            // Error colour is used when isError is set, or when the value is invalid and the field
            // is unfocused or has already lost focus once; for example, invalid, focused and
            // hasLostFocus true gives error colour.
            bottomLabel.setTextColor(context.getColorCompat(if (!isError && (isValid || (editText.isFocused && !hasLostFocus))) ColorIds.defaultTextColor else ColorIds.errorTextColor))
            topLabel.setTextColor(context.getColorCompat(if (!isError && (isValid || (editText.isFocused && !hasLostFocus))) ColorIds.defaultTextColor else ColorIds.errorTextColor))
        }

        // While isError is set, the text from setError stays in place.
        if (!isError) bottomLabel.text = bottomText

        // The label is gone when there is no error and no default text.
        bottomLabel.setVisibleOrGone(isError || bottomText.isNotEmpty())
    }
}
