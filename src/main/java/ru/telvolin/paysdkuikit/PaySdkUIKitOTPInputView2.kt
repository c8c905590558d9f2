/*
 * Builds a one-time-code entry screen out of an inflated layout, with a phone description, a code
 * field and a timer label that also acts as the resend button. Each change in the code field is
 * checked against the expected length, and a full-length code is passed to the completion
 * callback. The caller drives the countdown through setTimeLeft. Whether resend is clickable comes
 * from two flags: the progress flag set through setInProgress and the timer flag kept up by the
 * countdown methods.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.payment.ui.LayoutRes
import app.payment.ui.StringIds
import app.payment.ui.StyleableArrays
import app.payment.ui.ViewIds

class PaySdkUIKitOTPInputView2(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Слушатель окончания ввода кода
     */
    var onCodeEntryCompleted: ((String) -> Unit)? = null

    /**
     * Слушатель нажатия на переотправку кода
     */
    var onResendCodeClick: (() -> Unit)? = null

    /**
     * Слушатель окончания таймера
     */
    var onTimerFinished: (() -> Unit)? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object {
        // Expected code length until setPhoneAndCodeLength gives another; completion fires only
        // when the entered length equals it.
        private const val DEFAULT_CODE_LENGTH = 5
    }

    private lateinit var phoneDescription: TextView
    private lateinit var timerTitle: TextView
    private lateinit var codeInput: PaySdkUIKitEditTextOTPInputView

    private var phoneNumber: String? = null
    /**
     * Together with timerActive it decides resend availability: the label is enabled only while
     * both flags are false.
     */
    private var inProgress = false
    private var timerActive = false
    private var codeLength = DEFAULT_CODE_LENGTH

    init {
        // Inflate the layout
        inflate(context, LayoutRes.otpLayout, this)

        // Initialize view references
        phoneDescription = findViewById(ViewIds.paySdkUIKitOTPDescription)
        // The same label shows the countdown and, once it ends, the resend text; its click handler
        // is always attached.
        timerTitle = findViewById(ViewIds.paySdkUIKitTimerTitle)
        codeInput = findViewById(ViewIds.paySdkUIKitOTPEditText)

        // Process custom attributes
        initSnackbarGravity(attrs)

        // Setup listeners
        setupCodeInputListeners()
        // Listeners are attached after the lateinit views are found, because they read those
        // fields.
        setupTimerClickListener()
    }

    /**
     * Обрабатывает nullable аттрибуты и устанавливает их на вью
     */
    fun setPhoneAndCodeLength(phoneNumber: String? = null, codeLength: Int? = DEFAULT_CODE_LENGTH) {
        // A null phone leaves the description untouched, and a null length keeps the current one;
        // calling with no arguments resets the length to 5.
        phoneNumber?.let(::setPhoneNumber)
        codeLength?.let {
            codeInput.setCodeLength(it)
            this.codeLength = it
        }
    }

    /**
     * Initializes input-related custom attributes
     */
    private fun initSnackbarGravity(attrs: AttributeSet?) {
        // Without attrs nothing happens here; with attrs but no canUseOTPAutofill value, the false
        // default disables autofill on the field.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, StyleableArrays.otpInputViewAttrs)
            val withScanner = typedArray.getBoolean(StyleableArrays.canUseOTPAutofill, false)
            if (!withScanner) clearCodeInput()
        }
    }

    /**
     * Sets up the code input listeners
     */
    private fun setupCodeInputListeners() {
        codeInput.onCodeChanged = { code ->
            if (code.length == codeLength) {
                onCodeEntryCompleted?.invoke(code)
            }
        }
    }

    /**
     * Sets up the timer click listener
     */
    private fun setupTimerClickListener() {
        timerTitle.setOnClickListener(::handleResendClick)
    }

    /**
     * Формирует отображаемый текст таймера
     */
    private fun formatTimerText(timeRemaining: Int): String {
        return context.getString(StringIds.timerText, timeRemaining.toString())
    }

    private fun clearCodeInput() {
        codeInput.disableAutofill()
    }

    private fun setPhoneNumber(s: String?) {
        if (s == null) return
        phoneNumber = s
        phoneDescription.text = context.getString(StringIds.smsSentDescription, s)
    }

    private fun updateResendEnabled() {
        timerTitle.isEnabled = !inProgress && !timerActive
    }

    fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
        updateResendEnabled()
        codeInput.setInProgress(inProgress)
    }

    fun focusInput() {
        codeInput.focusInput()
    }

    fun showError(textError: String) {
        codeInput.setError(textError)
    }

    fun setCode(code: String) {
        codeInput.setCode(code)
    }

    fun setTimeLeft(timeLeftInSeconds: Int) {
        updateResendEnabled()
        // Zero switches the label to resend and notifies the listener; any other value marks the
        // timer active and shows the seconds.
        if (timeLeftInSeconds == 0) {
            showResendState()
            onTimerFinished?.invoke()
        } else {
            if (!timerActive) {
                timerActive = true
            }
            // For 42, the string resource is formatted with "42".
            timerTitle.text = formatTimerText(timeLeftInSeconds)
        }
    }

    private fun showResendState() {
        // The flag is cleared before recomputing, so resend becomes clickable unless a request is
        // in progress.
        timerActive = false
        updateResendEnabled()
        timerTitle.text = context.getString(StringIds.resend)
    }

    fun resetCode() {
        codeInput.setCode("")
        focusInput()
    }

    /**
     * Обрабатывает клики на кнопку "отправить код еще раз"
     */
    private fun handleResendClick(view: View) {
        // The listener runs first, then the field is emptied and refocused for the new code.
        onResendCodeClick?.invoke()
        resetCode()
    }
}
