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
import util.doOnPayError

class ThreeDsPaymentRepository(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager
): PaymentFlowRepository {
    override fun fetchPaymentData(params: String): Single<ChallengeOutcome> {

        val paramsObj = Gson().fromJson(params, AuthFlowState::class.java)
            .apply {
                setState("https://pay.example")
                setPhone(phone ?: "ru")
                setRememberMe(isVerified ?: true)
            }
        return paySdkCoreRepository.authenticate3ds(
            sessionId = shareDataRepository.getSessionId(),
            userAgent = paramsObj.userAgent ?: "IE 5.0",
            contentType = "application/x-www-form-urlencoded",
            authFlowState = paramsObj
        ).c {
            shareDataRepository.clearErrorDomainModel()
        }.doOnPayError {
            shareDataRepository.setErrorDomainModel(it.payError)
        }.g { it }
    }

    override val currentProcess: PaymentStep
        get() = shareDataRepository.sharedData.paymentProcessConfirmInfo!!

    override fun onPaymentSuccess(paymentSuccessResult: OperationResult) {
        shareDataRepository.sharedData.paymentSuccessResult = paymentSuccessResult
    }

    override fun sendInputType(inputType: PaymentConfirmType): Single<PaymentConfirmResult> {

        return paySdkCoreRepository.submitPayment(
            sessionId = shareDataRepository.getSessionId(),
            requestId = inputType.requestId,
            confirmInput = PaymentConfirmInput(inputType)
        ).c {
            shareDataRepository.clearErrorDomainModel()
        }.doOnPayError {
            shareDataRepository.setErrorDomainModel(it.payError)
        }.g { it }
    }

    override var inputType: PaymentConfirmType?
        get() = shareDataRepository.sharedData.confirmInputType
        set(value) {
            shareDataRepository.sharedData.confirmInputType = value
        }

    companion object
}
