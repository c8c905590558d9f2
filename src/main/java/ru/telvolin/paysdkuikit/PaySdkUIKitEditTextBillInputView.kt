/*
 * A bill-number input view: it inflates its layout and wraps a masked edit text with clear, help
 * and error-info icons, top and bottom captions and a progress bar. Focus changes and completed
 * text changes in the edit text, and the callers' setValid, setInProgress, setError and
 * setDefaultBottomText calls, update private flags and then call updateState. updateState rebuilds
 * icon visibility, the background and the caption colours from those flags and the current focus.
 * Callers get events through editIsFocused, imageViewClicked and onBillChanged.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.payment.ui.ColorIds
import app.payment.ui.DrawableRes
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds
import ru.telvolin.paysdkuikit.mask.PaySdkUIKitInputMaskEditText
import app.livedata.getColorCompat
import app.livedata.setVisibleOrGone

class PaySdkUIKitEditTextBillInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The layout must be inflated before the views below are looked up
    init {
        inflate(context, LayoutRes.billInputView, this)
    }

    private val billEditText: PaySdkUIKitInputMaskEditText = findViewById(ViewIds.paySdkUIKitBillEditText)
    private val helpImageView: ImageView = findViewById(ViewIds.paySdkUIKitHelpImageView)
    private val clearImageView: ImageView = findViewById(ViewIds.paySdkUIKitImageViewClear)
    private val errorInfoImageView: ImageView = findViewById(ViewIds.paySdkUIKitImageViewErrorInfo)
    private val bottomTextView: TextView = findViewById(ViewIds.paySdkUIKitBottomTextView)
    private val topTextView: TextView = findViewById(ViewIds.paySdkUIKitTopTextView)
    private val progressBar: ProgressBar = findViewById(ViewIds.paySdkUiKitBillProgressBar)

    var editIsFocused: (() -> Unit)? = null
    var imageViewClicked: (() -> Unit)? = null

    private var defaultBottomText: String = ""
    private var hasError: Boolean = false

    private var isValid: Boolean = false
    private var inProgress: Boolean = false
    /**
     * Set when the field loses focus and cleared by every completed text change, so an invalid
     * value keeps red captions even after the user focuses the field again.
     */
    private var wasUnfocused: Boolean = false

    private var billText: String = ""

    var onBillChanged: ((String) -> Unit)? = null

    init {
        clearImageView.setOnClickListener {
            setBill("")
        }

        setUpListeners()
    }

    private fun setUpListeners() {
        billEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editIsFocused?.invoke()
            }

            if (hasFocus.not()) {
                wasUnfocused = true
            }
            updateState()
        }

        // A completed change clears the error, progress and unfocused flags before notifying
        // onBillChanged, so state from the previous value does not carry over; isValid is not
        // reset here and keeps its value until setValid is called.
        billEditText.setOnCompleteTextChanged { text, _ ->
            billText = text
            hasError = false
            inProgress = false
            wasUnfocused = false
            onBillChanged?.invoke(text)

            updateState()
        }
    }

    private fun updateState() {

        // For empty text the error-info icon's visibility is not touched and stays as the last
        // non-empty update left it.
        if (billText.isEmpty()) {
            billEditText.setBackgroundResource(DrawableRes.inputBackground)
            clearImageView.setVisibleOrGone(false)
            progressBar.setVisibleOrGone(false)

            bottomTextView.setTextColor(context.getColorCompat(ColorIds.textDefault))
            topTextView.setTextColor(context.getColorCompat(ColorIds.textDefault))
        } else {
            clearImageView.setVisibleOrGone(billEditText.isFocused && !inProgress)
            errorInfoImageView.setVisibleOrGone(hasError && !billEditText.isFocused)

            progressBar.setVisibleOrGone(inProgress)

            // The red background appears only while unfocused: invalid text looks normal while the
            // user types and turns red once focus leaves.
            billEditText.setBackgroundResource(
                if ((hasError || !isValid) && !billEditText.isFocused) {
                    DrawableRes.inputBackgroundError
                } else {
                    DrawableRes.inputBackground
                }
            )

            bottomTextView.setTextColor(
                context.getColorCompat(
                    if (hasError || !isValid && (!billEditText.isFocused || wasUnfocused)) {
                        ColorIds.textError
                    } else {
                        ColorIds.textDefault
                    }
                )
            )

            topTextView.setTextColor(
                context.getColorCompat(
                    if (hasError || !isValid && (!billEditText.isFocused || wasUnfocused)) {
                        ColorIds.textError
                    } else {
                        ColorIds.textDefault
                    }
                )
            )
        }

        // While an error is set, the message written by setError stays in place of the default
        // text.
        if (!hasError) {
            bottomTextView.text = defaultBottomText
        }

        bottomTextView.setVisibleOrGone(defaultBottomText.isNotEmpty() || hasError)
    }

    fun setInProgress(progress: Boolean) {
        inProgress = progress

        updateState()
    }

    fun setValid(valid: Boolean) {
        isValid = valid

        updateState()
    }

    fun requestBillFocus() {
        billEditText.requestFocus()
    }

    fun setTopText(text: String?, showImageView: Boolean = false) {
        topTextView.setVisibleOrGone(text.isNullOrEmpty().not())
        topTextView.text = text

        helpImageView.setVisibleOrGone(showImageView)
        // The listener reads imageViewClicked when clicked, so a callback assigned later is still
        // used.
        helpImageView.setOnClickListener { imageViewClicked?.invoke() }
    }

    fun setBill(bill: String) {
        billEditText.setText(bill)
        val text = billEditText.text
        // Puts the cursor after the new text; it is skipped when the text is empty.
        if (!text.isNullOrEmpty()) {
            billEditText.setSelection(text.length)
        }
    }

    fun setDefaultBottomText(text: String) {
        defaultBottomText = text
        updateState()
    }

    fun setError(text: String) {
        hasError = true
        // The message is written before updateState, which leaves it alone because hasError is
        // already true.
        bottomTextView.text = text

        updateState()
    }
}
