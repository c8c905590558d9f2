/*
 * Wraps the payment API calls for one-time-code confirmation and keeps the session's shared data
 * in step with their results. Each network call reads the session id from SessionManager and
 * clears the stored error when subscribed. On failure it stores the error's payError through
 * relayError. The non-network methods write results back into the shared data: auto-payment
 * registration status, the payment success result, and the remaining resend wait of an OTP step.
 * Requests are Singles, so nothing is sent until something subscribes.
 */
package payment9

import app.payment.api.PaymentApi
import app.session3.SessionManager
import autopayment.AutoPaymentInfo
import io.reactivex.rxjava3.core.Single
import payment.confirm.PaymentConfirmInput
import payment.confirm.PaymentConfirmOTPType
import payment.confirm.PaymentConfirmResult
import payment.model.OtpStep as ConfirmOTP
import otp.OtpConfig
import payment3.RegisterResult
import paymentcondition.OtpCode
import ixradex.relayError

internal class PaymentOtpInteractor(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager
) : OtpFlowApi {

    /**
     * Each read of this getter builds a new Single. The session id is taken at that moment, but
     * the request itself starts only on subscribe.
     */
    override val otpInfo: Single<OtpConfig> get() {
        // Clearing on subscribe keeps an error left by an earlier request from being read as this
        // request's failure.
        return paySdkCoreRepository.getAccounts(shareDataRepository.getSessionId())
            .doOnSubscribe { shareDataRepository.clearErrorDomainModel() }
            .relayError { shareDataRepository.setErrorDomainModel(it.payError) }
            .map { it }
    }

    override fun requestOtp(code: String): Single<AutoPaymentInfo> {
        return paySdkCoreRepository.confirmOtp(shareDataRepository.getSessionId(), OtpCode(code))
            .doOnSubscribe { shareDataRepository.clearErrorDomainModel() }
            .relayError { shareDataRepository.setErrorDomainModel(it.payError) }
            .map { it }
    }

    override val resendInfo: Single<OtpConfig> get() {
        return paySdkCoreRepository.getPaymentToolList(shareDataRepository.getSessionId())
            .doOnSubscribe { shareDataRepository.clearErrorDomainModel() }
            .relayError { shareDataRepository.setErrorDomainModel(it.payError) }
            .map { it }
    }

    /**
     * A non-empty autoPaymentId marks registration as REGISTER_SUCCESS and any other id as
     * REGISTER_ERROR. When availableAutoPayments is null, the safe call skips the assignment and
     * nothing is written.
     */
    override fun confirmAutoPaymentOtp(autoPaymentOtpConfirm: AutoPaymentInfo) {
        shareDataRepository.getSharedData().availableAutoPayments?.autoPaymentStatus =
            if (autoPaymentOtpConfirm.autoPaymentId.isNotEmpty())
                RegisterResult.REGISTER_SUCCESS
            else
                RegisterResult.REGISTER_ERROR
    }

    override fun confirmPayment(confirm: PaymentConfirmResult) {
        shareDataRepository.getSharedData().paymentSuccessResult = confirm.result
    }

    /**
     * The safe cast yields null both when no confirmation info is stored and when the stored info
     * is a different step type.
     */
    override val paymentResult: ConfirmOTP? get() {
        return shareDataRepository.getSharedData().paymentProcessConfirmInfo as? ConfirmOTP
    }


    /**
     * Sends the entered code wrapped as an OTP-type PaymentConfirmInput. The result is not stored
     * here; storing it is left to confirmPayment.
     */
    override fun submitOtp(code: String): Single<PaymentConfirmResult> {
        return paySdkCoreRepository.paymentConfirm(
                shareDataRepository.getSessionId(),
                request = PaymentConfirmInput(PaymentConfirmOTPType(code))
            )
            .doOnSubscribe { shareDataRepository.clearErrorDomainModel() }
            .relayError { shareDataRepository.setErrorDomainModel(it.payError) }
            .map { it }
    }

    /**
     * Builds a new OTP step that keeps the stored phone and takes leftUntilResendAttempt from the
     * resend response. If the stored info is null or is not an OTP step, nothing changes.
     */
    override fun resendSms(resendSMS: OtpConfig) {
        val paymentInfo = shareDataRepository.getSharedData().paymentProcessConfirmInfo
        if (paymentInfo != null && paymentInfo is ConfirmOTP) {
            shareDataRepository.getSharedData().paymentProcessConfirmInfo =
                ConfirmOTP(paymentInfo.phone, resendSMS.leftUntilResendAttempt)
        }
    }
}
