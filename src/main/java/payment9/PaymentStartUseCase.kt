/*
 * Starts a payment process by building parameters from the shared session data and sending them
 * with the session id to the payment API. The stored error domain model is cleared on subscription
 * and set from any payment error.
 */
package payment9

import app.payment.api.PaymentApi
import app.session3.SessionManager
import payment.model.ConfirmResult
import io.reactivex.rxjava3.core.Single
import ixradex.doOnPayError

internal class PaymentStartUseCase(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
    private val paymentProcessBuilderUseCase: PaymentParamsFactory,
) : SessionDataProvider {

    override fun startPaymentFlow(): Single<ConfirmResult> {
        val sessionId = shareDataRepository.sessionId
        // buildParams runs eagerly, before anyone subscribes, so a null paymentTool throws at call
        // time rather than through the returned Single.
        val processParams = paymentProcessBuilderUseCase.buildParams(
            method = shareDataRepository.sharedData.paymentTool!!,
            fiscalData = shareDataRepository.sharedData.fiscalData,
            cashBackUseAmount = if (shareDataRepository.sharedData.isUseCashback == true) {
                shareDataRepository.sharedData.cashBackAmount
            } else {
                null
            }
        )
        return paySdkCoreRepository.createPaymentProcess(sessionId, processParams)
            .doOnSubscribe { shareDataRepository.clearErrorDomainModel() }
            .doOnPayError { shareDataRepository.setErrorDomainModel(it.payError) }
            .map { it }
    }
}
