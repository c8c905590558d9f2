/*
 * Declares the auto-payment operations: changing and reading the auto-pay state kept for a
 * session, and building a registration request returned as a Single.
 */
package payment9

import autopayment.AutoPaymentSettings
import payment.model.OtpStep
import payment3.RegisterResult
import io.reactivex.rxjava3.core.Single

interface AutoPaymentController {
    fun enableAutoPay()
    fun updateStatus(status: RegisterResult)
    fun submitOtp(confirmOtp: OtpStep)
    fun isAutoPayEnabled(): Boolean
    fun hasPaymentTool(): Boolean
    fun getAutoPaymentResult(isRegisterAfterResult: Boolean): Single<AutoPaymentSettings>
}
