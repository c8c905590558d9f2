/*
 * Wraps a masked field for a one-time code in a layout with clear, error and progress views and
 * top and bottom captions. Focus changes and completed text changes from the field write private
 * state (code, focusLost, hasError), fire the public callbacks, then call updateViewState.
 * updateViewState recomputes background, icons, caption colours and caption visibility from that
 * state. setError and setDefaultBottomText also end in that recompute, while setInProgress changes
 * enabled state and icons directly without it.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.getColorCompat
import app.livedata.setVisibleOrGone
import app.livedata.showKeyboard
import ru.telvolin.paysdkuikit.mask.PaySdkUIKitInputMaskEditText

public class PaySdkUIKitEditTextOTPInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val editText: PaySdkUIKitInputMaskEditText
    private val helpImageView: ImageView
    private val clearImageView: ImageView
    private val errorInfoImageView: ImageView
    private val bottomTextView: TextView
    private val topTextView: TextView
    private val progressBar: ProgressBar

    public var editIsFocused: (() -> Unit)? = null
    public var imageViewClicked: (() -> Unit)? = null
    public var onCodeChanged: ((String) -> Unit)? = null

    /**
     * Last value passed by the field's completion listener; only that listener changes it, and it
     * selects the empty or filled branch of updateViewState.
     */
    private var code = ""
    private var defaultBottomText = ""
    /**
     * Set when the field loses focus and cleared only by a text change, so after a blur and a
     * refocus without typing the captions keep the secondary colour.
     */
    private var focusLost = false
    /**
     * Set by setError and cleared by the next text change, which is how an error message is
     * dropped once the user edits the code.
     */
    private var hasError = false

    init {
        inflate(context, R.layout.pay_sdk_ui_kit_view_sms_code_input, this)
        editText = findViewById(R.id.paySdkUIKitOTPEditTextInput)
        // Turns off framework state saving for the field, so its text is not restored after
        // recreation, matching code, which also starts empty.
        editText.isSaveEnabled = false

        helpImageView = findViewById(R.id.paySdkUIKitHelpImageView)
        clearImageView = findViewById(R.id.paySdkUIKitImageViewClear)
        errorInfoImageView = findViewById(R.id.paySdkUIKitImageViewErrorInfo)
        bottomTextView = findViewById(R.id.paySdkUIKitBottomTextView)
        topTextView = findViewById(R.id.paySdkUIKitTopTextView)
        progressBar = findViewById(R.id.paySdkOtpProgressBar)
        // Clearing goes through setCode, so it takes the same path as any external text.
        clearImageView.setOnClickListener { setCode("") }
        setupListeners()
    }

    private fun setupListeners() {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editIsFocused?.invoke()
            }
            if (!hasFocus) {
                focusLost = true
            }
            updateViewState()
        }
        editText.setOnCompleteTextChanged { extractedValue, _ ->
            code = extractedValue
            // Editing clears the error and the lost-focus mark before notifying the caller; if
            // onCodeChanged calls setError, the error survives because the recompute below still
            // sees hasError true.
            hasError = false
            focusLost = false
            onCodeChanged?.invoke(extractedValue)
            updateViewState()
        }
    }

    private fun updateViewState() {
        if (code.isEmpty()) {
            editText.setBackgroundResource(R.drawable.pay_sdk_ui_kit_edittext_new_background)
            clearImageView.setVisibleOrGone(false)
            val colorResource = R.color.uikit_textColorSetPrimaryPrimaryStatic
            bottomTextView.setTextColor(context.getColorCompat(colorResource))
            topTextView.setTextColor(context.getColorCompat(colorResource))
        } else {
            // With a code present, the clear icon shows only while focused, and the error icon and
            // error background only while an error is set and the field is unfocused; e.g. code
            // "12" with an error shows both only after the user leaves the field.
            clearImageView.setVisibleOrGone(editText.isFocused)
            errorInfoImageView.setVisibleOrGone(hasError && !editText.isFocused)
            editText.setBackgroundResource(
                if (hasError && !editText.isFocused) R.drawable.pay_sdk_ui_kit_edittext_background_with_error
                else R.drawable.pay_sdk_ui_kit_edittext_new_background
            )
            // Primary colour only while editing cleanly: no error, focused, and no blur since the
            // last edit; everything else, including a refocus without typing, gets the secondary
            // colour.
            val colorResource = if (!hasError && editText.isFocused && !focusLost) {
                R.color.uikit_textColorSetPrimaryPrimaryStatic
            } else {
                R.color.uikit_textColorSetPrimarySecondaryStatic
            }
            bottomTextView.setTextColor(context.getColorCompat(colorResource))
            topTextView.setTextColor(context.getColorCompat(colorResource))
        }
        // The message written by setError stays while hasError is true; otherwise the caption is
        // reset to the default text.
        if (!hasError) {
            bottomTextView.text = defaultBottomText
        }
        bottomTextView.setVisibleOrGone(defaultBottomText.isNotEmpty())
        // The caption shows when it has text and there is an error, the field is unfocused, or
        // focus was lost since the last edit; e.g. focused with no error right after an edit hides
        // it.
        bottomTextView.setVisibleOrGone((hasError || !editText.isFocused || focusLost) && bottomTextView.text.isNotEmpty())
    }

    public fun clearInputFocus() {
        editText.clearFocus()
    }

    /**
     * Changes enabled state and hides the icons without calling updateViewState, so after passing
     * false the clear and error icons stay hidden until the next focus or text change recomputes
     * them.
     */
    public fun setInProgress(inProgress: Boolean) {
        editText.isEnabled = !inProgress
        clearImageView.isEnabled = !inProgress

        if (inProgress) {
            clearImageView.setVisibleOrGone(false)
            errorInfoImageView.setVisibleOrGone(false)
        }
        progressBar.visibility = if (inProgress) View.VISIBLE else View.GONE
    }

    public fun focusInput() {
        editText.requestFocus()
        editText.showKeyboard()
    }

    /**
     * Writes the text into the field and moves the cursor after its last character; the selection
     * step is skipped for empty text.
     */
    public fun setCode(code: String) {
        editText.setText(code)
        val text = editText.text
        if (!text.isNullOrEmpty()) {
            editText.setSelection(text.length)
        }
    }

    public fun disableAutofill() {
        editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
    }

    /**
     * Replaces every input filter on the field with a single length limit, so the field accepts at
     * most codeLength characters.
     */
    public fun setCodeLength(codeLength: Int) {
        val filterArray: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(codeLength))
        editText.filters = filterArray
    }

    public fun setDefaultBottomText(text: String) {
        defaultBottomText = text
        updateViewState()
    }

    /**
     * The message is written to the caption before the recompute, which leaves it in place because
     * hasError is now true.
     */
    public fun setError(text: String) {
        hasError = true
        bottomTextView.text = text
        updateViewState()
    }
}
