/*
 * Runs the 3-D Secure authentication and payment confirmation calls against the payment API, using
 * the session id from SessionManager. Each request clears the session's stored error when
 * subscribed and records the pay error on failure. The session's shared data also holds the
 * current confirmation step, the chosen confirmation input type and the success result, which this
 * class reads and writes.
 */
package payment9

import app.payment.api.PaymentApi
import com.google.gson.Gson
import payment.confirm.PaymentConfirmInput
import payment.confirm.PaymentConfirmResult
import payment.confirm.PaymentConfirmType
import payment.model.PaymentStep
import payment7.OperationResult
import io.reactivex.rxjava3.core.Single
import app.session3.SessionManager
import sso.auth.model.AuthFlowState
import sso.auth.model.ChallengeOutcome
import ixradex.doOnPayError

class ThreeDsPaymentRepository(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager
): PaymentFlowRepository {
    override fun fetchPaymentData(params: String): Single<ChallengeOutcome> {

        // The JSON params are parsed into AuthFlowState with a new Gson instance on each call. The
        // state field is then always overwritten with a fixed URL.
        val paramsObj = Gson().fromJson(params, AuthFlowState::class.java)
            .apply {
                state = "https://pay.example"
                // Inside apply, phone and isVerified refer to the parsed object's own fields. A
                // null phone gets a fixed default, and a null isVerified makes rememberMe true.
                phone = phone ?: "ru"
                rememberMe = isVerified ?: true
            }
        return paySdkCoreRepository.authenticate3ds(
            sessionIdHeader = shareDataRepository.getSessionId(),
            threeDS2UserAgentWebViewHeader = "IE 5.0",
            threeDS2AcceptWebViewHeader = "application/x-www-form-urlencoded",
            request = paramsObj
        ).doOnSubscribe {
            // Clearing on subscribe keeps an error from an earlier request from showing for this
            // one.
            shareDataRepository.clearErrorDomainModel()
        }.doOnPayError {
            shareDataRepository.setErrorDomainModel(it.payError)
        }.map { it }
    }

    /**
     * The !! throws NullPointerException unless paymentProcessConfirmInfo has been set in the
     * shared data first.
     */
    override fun getCurrentProcess(): PaymentStep =
        shareDataRepository.sharedData.paymentProcessConfirmInfo!!

    override fun onPaymentSuccess(paymentSuccessResult: OperationResult?) {
        shareDataRepository.sharedData.paymentSuccessResult = paymentSuccessResult
    }

    /**
     * This follows the same error clear-and-record pattern as fetchPaymentData. The input type
     * supplies the requestId and is wrapped as the request body.
     */
    override fun sendInputType(inputType: PaymentConfirmType): Single<PaymentConfirmResult> {

        return paySdkCoreRepository.paymentConfirm(
            sessionIdHeader = shareDataRepository.getSessionId(),
            requestId = inputType.requestId,
            request = PaymentConfirmInput(inputType)
        ).doOnSubscribe {
            shareDataRepository.clearErrorDomainModel()
        }.doOnPayError {
            shareDataRepository.setErrorDomainModel(it.payError)
        }.map { it }
    }

    override fun getInputType(): PaymentConfirmType? = shareDataRepository.sharedData.confirmInputType

    override fun setInputType(inputType: PaymentConfirmType?) {
            shareDataRepository.sharedData.confirmInputType = inputType
        }

    companion object
}
