/*
 * Wraps a masked text field for an email address and styles it from three flags: whether the
 * caller marked the address valid, whether the caller reported an error, and whether the field has
 * been left since the last edit. Edits update email, clear both the external error and the touched
 * mark, report the new value through onEmailChanged and restyle the view. Focus changes set
 * touched on blur and restyle. The address is never checked here, so the owner is expected to call
 * setValid and setError after onEmailChanged. Every path ends in updateViewState, which picks the
 * background, the icons, the label colors and the bottom text.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.getColorCompat
import app.livedata.setVisibleOrGone
import app.payment.ui.ColorIds
import app.payment.ui.DrawableRes
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds
import ru.telvolin.paysdkuikit.mask.PaySdkUIKitInputMaskEditText

class PaySdkUIKitEditTextEmailInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onEmailChanged: ((String) -> Unit)? = null
    var editIsFocused: (() -> Unit)? = null
    var imageViewClicked: (() -> Unit)? = null

    /**
     * True after the field loses focus and false again after any edit; when the address is not
     * valid, it decides whether the labels show the error color.
     */
    private var touched: Boolean = false
    private var defaultBottomText: String = ""
    private var email: String = ""
    private var valid: Boolean = false
    /**
     * Set by setError and cleared on the next edit, so an error from the caller stays until the
     * user changes the text.
     */
    private var hasError: Boolean = false

    private val editText: PaySdkUIKitInputMaskEditText
    private val helpImage: ImageView
    private val clearImage: ImageView
    private val errorInfoImage: ImageView
    private val successInfoImage: ImageView
    private val bottomText: TextView
    private val topText: TextView

    init {
        inflate(context, LayoutRes.emailInputView, this)
        editText = findViewById(ViewIds.paySdkUIKitEmailEditText)
        helpImage = findViewById(ViewIds.paySdkUIKitHelpImageView)
        clearImage = findViewById(ViewIds.paySdkUIKitImageViewClear)
        errorInfoImage = findViewById(ViewIds.paySdkUIKitImageViewErrorInfo)
        successInfoImage = findViewById(ViewIds.paySdkUIKitImageViewSuccessInfo)
        bottomText = findViewById(ViewIds.paySdkUIKitBottomTextView)
        topText = findViewById(ViewIds.paySdkUIKitTopTextView)
        // Clearing goes through setEmail, so it updates the field the same way as text set by the
        // caller.
        clearImage.setOnClickListener { setEmail("") }
        setupListeners()
    }

    private fun setupListeners() {
        editText.onFocusChangeListener = OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                editIsFocused?.invoke()
            }
            if (!hasFocus) {
                touched = true
            }
            updateViewState()
        }
        editText.setOnCompleteTextChanged { extractedValue: String, _: String ->
            email = extractedValue
            // Any edit drops the error and the touched mark, so the labels return to the default
            // color while focused until the field is left again.
            hasError = false
            touched = false
            onEmailChanged?.invoke(extractedValue)
            updateViewState()
        }
    }

    private fun updateViewState() {
        when {
            // An empty address is never styled as an error: the clear and success icons are hidden
            // and both labels use the default color.
            email.isEmpty() -> {
                editText.setBackgroundResource(DrawableRes.editBackgroundErrorFocused)
                clearImage.setVisibleOrGone(false)
                successInfoImage.setVisibleOrGone(false)
                bottomText.setTextColor(context.getColorCompat(ColorIds.textDefault))
                topText.setTextColor(context.getColorCompat(ColorIds.textDefault))
            }
            else -> {
                clearImage.setVisibleOrGone(editText.isFocused)
                errorInfoImage.setVisibleOrGone(hasError && !editText.isFocused)
                successInfoImage.setVisibleOrGone(!hasError && valid && !editText.isFocused)
                editText.setBackgroundResource(
                    if (!hasError && valid || editText.isFocused) {
                        DrawableRes.editBackgroundErrorFocused
                    } else {
                        DrawableRes.editBackgroundError
                    }
                )
                bottomText.setTextColor(
                    context.getColorCompat(when {
                            hasError -> {
                                ColorIds.textError
                            }
                            // Worked case: the caller marked the address invalid and the user left
                            // the field, so touched is true and both labels turn error-colored;
                            // refocusing without editing keeps that color until the next edit
                            // clears touched.
                            valid || editText.isFocused && !touched -> {
                                ColorIds.textDefault
                            }
                            else -> {
                                ColorIds.textError
                            }
                        }
                    )
                )
                topText.setTextColor(
                    context.getColorCompat(when {
                            hasError -> {
                                ColorIds.textError
                            }
                            valid || editText.isFocused && !touched -> {
                                ColorIds.textDefault
                            }
                            else -> {
                                ColorIds.textError
                            }
                        }
                    )
                )
            }
        }
        // Without an error the helper text is restored; with one, the message from setError stays
        // in place.
        if (!hasError) bottomText.text = defaultBottomText
        bottomText.setVisibleOrGone(hasError || defaultBottomText.isNotEmpty())
    }

    /**
     * Validity comes only from the caller; the view applies it right away.
     */
    fun setValid(valid: Boolean) {
        this.valid = valid
        updateViewState()
    }

    fun requestEmailFocus() {
        editText.requestFocus()
    }

    fun setDefaultBottomText(text: String) {
        defaultBottomText = text
        updateViewState()
    }

    fun setEmail(bill: String) {
        editText.setText(bill)
        if (!editText.text.isNullOrEmpty()) {
            editText.setSelection(editText.text?.length ?: 0)
        }
    }

    /**
     * The message is written before restyling, so the hasError check in updateViewState keeps it
     * instead of the helper text.
     */
    fun setError(text: String) {
        hasError = true
        bottomText.text = text
        updateViewState()
    }
}
