/*
 * Builds a phone entry view around a masked text field with clear, error, success and progress
 * indicators plus top and bottom captions. Field events and the public setters write private flags
 * (currentPhone, focusLost, hasError, inProgress, isValid) and then call updateViewState.
 * updateViewState derives background, icons, caption colour and caption visibility from all of
 * these flags together. Validity and progress come only from the caller through setValid and
 * setInProgress. The field's completion listener stores the extracted phone, resets error and
 * progress, and reports the phone through onPhoneChanged.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.getColorCompat
import app.livedata.setVisibleOrGone
import ru.telvolin.paysdkuikit.mask.PaySdkUIKitInputMaskEditText

public class PaySdkUIKitEditTextPhoneInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val phoneEditText: PaySdkUIKitInputMaskEditText
    private val helpImageView: ImageView
    private val clearImageView: ImageView
    private val errorInfoImageView: ImageView
    private val successInfoImageView: ImageView
    private val bottomTextView: TextView
    private val topTextView: TextView
    private val inputContainer: View
    private val progressBar: ProgressBar

    public var editIsFocused: (() -> Unit)? = null
    public var imageViewClicked: (() -> Unit)? = null
    public var onPhoneChanged: ((String) -> Unit)? = null

    /**
     * An empty value selects the neutral branch of updateViewState, which hides the clear,
     * progress and success indicators regardless of the other flags.
     */
    private var currentPhone = ""
    private var defaultBottomText = ""
    private var focusLost = false
    private var hasError = false
    /**
     * Cleared by every text change, so the caller must set progress again after the phone is
     * edited.
     */
    private var inProgress = false
    /**
     * Set only through setValid; text changes leave it as it was, so the caller must update it for
     * each new phone.
     */
    private var isValid = false

    init {
        inflate(context, R.layout.pay_sdk_ui_kit_view_phone_input, this)
        phoneEditText = findViewById(R.id.paySdkUIKitPhoneEditText)
        helpImageView = findViewById(R.id.paySdkUIKitHelpImageView)
        clearImageView = findViewById(R.id.paySdkUIKitImageViewClear)
        errorInfoImageView = findViewById(R.id.paySdkUIKitImageViewErrorInfo)
        successInfoImageView = findViewById(R.id.paySdkUIKitImageViewSuccessInfo)
        bottomTextView = findViewById(R.id.paySdkUIKitBottomTextView)
        topTextView = findViewById(R.id.paySdkUIKitTopTextView)
        inputContainer = findViewById(R.id.paySdkUIKitPhoneInputContainer)
        progressBar = findViewById(R.id.paySdkUiKitPhoneProgressBar)
        // Clearing routes through setPhone, the same path as external input.
        clearImageView.setOnClickListener { setPhone("") }
        setupListeners()
    }

    private fun setupListeners() {
        phoneEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editIsFocused?.invoke()
            }
            if (!hasFocus) {
                focusLost = true
            }
            updateViewState()
        }
        phoneEditText.setOnCompleteTextChanged { extractedValue, _ ->
            currentPhone = extractedValue
            // Resets progress, error and the lost-focus mark before notifying the caller, so a
            // setError or setInProgress call made inside onPhoneChanged is kept by the recompute
            // that follows.
            inProgress = false
            hasError = false
            focusLost = false
            onPhoneChanged?.invoke(extractedValue)
            updateViewState()
        }
    }

    private fun updateViewState() {
        if (currentPhone.isEmpty()) {
            inputContainer.setBackgroundResource(R.drawable.pay_sdk_ui_kit_edittext_new_background)
            clearImageView.setVisibleOrGone(false)
            progressBar.setVisibleOrGone(false)
            successInfoImageView.setVisibleOrGone(false)
            val colorResource = R.color.uikit_textColorSetPrimaryPrimaryStatic
            bottomTextView.setTextColor(context.getColorCompat(colorResource))
            topTextView.setTextColor(context.getColorCompat(colorResource))
        } else {
            // With a phone present, the clear icon shows while focused and idle, the error icon on
            // error when unfocused, and the success icon only when the phone is valid, idle,
            // error-free and unfocused.
            clearImageView.setVisibleOrGone(phoneEditText.isFocused && !inProgress)
            errorInfoImageView.setVisibleOrGone(hasError && !phoneEditText.isFocused)
            successInfoImageView.setVisibleOrGone(!hasError && !inProgress && isValid && !phoneEditText.isFocused)
            progressBar.setVisibleOrGone(inProgress)
            // The error background appears whenever the field is unfocused and the phone is not
            // both valid and error-free; e.g. a non-empty phone with isValid false shows it after
            // blur even without setError.
            inputContainer.setBackgroundResource(
                if ((!hasError && isValid) || phoneEditText.isFocused) R.drawable.pay_sdk_ui_kit_edittext_new_background
                else R.drawable.pay_sdk_ui_kit_edittext_background_with_error
            )
            // Primary colour when error-free and either valid or being edited with no blur since
            // the last change; otherwise secondary.
            val colorResource = if (!hasError && (isValid || (phoneEditText.isFocused && !focusLost))) {
                R.color.uikit_textColorSetPrimaryPrimaryStatic
            } else {
                R.color.uikit_textColorSetPrimarySecondaryStatic
            }
            bottomTextView.setTextColor(context.getColorCompat(colorResource))
            topTextView.setTextColor(context.getColorCompat(colorResource))
        }
        // Keeps the setError message while hasError is true; otherwise restores the default
        // caption.
        if (!hasError) {
            bottomTextView.text = defaultBottomText
        }
        // The caption is hidden exactly when the primary-colour condition holds, so it shows for
        // any error or for an invalid phone after blur; this holds even when currentPhone is
        // empty.
        bottomTextView.setVisibleOrGone(
            !(!hasError && (isValid || (phoneEditText.isFocused && !focusLost)))
        )
    }

    /**
     * Stores the flag and redraws; with an empty phone the progress bar still stays hidden,
     * because that branch ignores inProgress.
     */
    public fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
        updateViewState()
    }

    public fun setValid(isValid: Boolean) {
        this.isValid = isValid
        updateViewState()
    }

    public fun focusInput() {
        // Only requests focus; the keyboard is not opened here.
        phoneEditText.requestFocus()
    }

    /**
     * Null or empty text hides the top caption; the click listener reads imageViewClicked at each
     * click, so the callback can be assigned after this call.
     */
    public fun setTopText(text: String?, showHelpImage: Boolean = false) {
        topTextView.setVisibleOrGone(!text.isNullOrEmpty())
        topTextView.text = text
        helpImageView.setVisibleOrGone(showHelpImage)
        helpImageView.setOnClickListener { imageViewClicked?.invoke() }
    }

    public fun setDefaultBottomText(text: String) {
        defaultBottomText = text
        updateViewState()
    }

    /**
     * The message goes into the caption first, and the recompute keeps it because hasError is now
     * true; the next text change clears the error.
     */
    public fun setError(text: String) {
        hasError = true
        bottomTextView.text = text
        updateViewState()
    }

    /**
     * Writes the phone into the field and moves the cursor to its end; the selection step is
     * skipped for empty text.
     */
    public fun setPhone(phone: String) {
        phoneEditText.setText(phone)
        val text = phoneEditText.text
        if (!text.isNullOrEmpty()) {
            phoneEditText.setSelection(text.length)
        }
    }
}
