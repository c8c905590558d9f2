/*
 * Declares what the OTP screen observes and what it can ask for: LiveData for the timer, code,
 * errors, resend outcome and final PayResult, plus commands for code entry, resend, navigation,
 * lifecycle and SMS input.
 */
package app.otp

import androidx.lifecycle.LiveData
import app.payment.PayResult
import otp.OtpConfig
import payment7.ErrorDomainModel

internal interface OtpViewModel {

    val resultMessage: LiveData<PayResult>
    val errorMessage: LiveData<ErrorDomainModel>
    val snackbarMessage: LiveData<ErrorDomainModel>

    val timeLeft: LiveData<Int>
    val focusRequest: LiveData<Boolean>
    val prefilledCode: LiveData<String>
    val code: LiveData<String>
    val errorState: LiveData<Boolean>
    val resendResult: LiveData<OtpConfig>

    fun submitCode(code: String)
    fun resendCode()
    fun goBack()
    fun close()
    fun onPause()
    fun onStart()
    fun onSmsCodeReceived(code: String)
}
