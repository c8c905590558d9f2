/*
 * Polls the payment-methods endpoint to track payment status, records pay errors in the session
 * and copies each result into shared data. Each successful response resubscribes after one second.
 * Errors are retried after one second unless they are fatal or rejected pay errors, which end the
 * stream.
 */
package payment.status

import app.bank.BankUrlInfo
import app.payerror.PayException
import app.payment.api.PaymentApi
import app.session3.SessionManager
import payment.confirm.PaymentConfirmResult
import payment7.ErrorType
import io.reactivex.rxjava3.core.Observable
import ixradex.doOnPayError
import payment9.getSessionId
import payment9.setErrorDomainModel
import java.io.Serializable
import java.util.concurrent.TimeUnit

class PaymentStatusHandlerImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager
) : PaymentStatusHandler {

    override fun getPayState(): BankUrlInfo? = shareDataRepository.sharedData.paymentTools.bankStartAction

    override fun observeStatus(): Observable<PaymentConfirmResult> {
        // The session id comes from the top-up service id when one is set, otherwise from the
        // session.
        val sessionId = shareDataRepository.sharedData.topUpLewisInfo?.serviceId
            ?: shareDataRepository.getSessionId()
        return paySdkCoreRepository
            .getPaymentMethods(sessionId)
            .doOnSubscribe { shareDataRepository.clearErrorDomainModel() }
            .doOnPayError {
                shareDataRepository.setErrorDomainModel(it.payError)
            }
            .repeatWhen { it.delay(1, TimeUnit.SECONDS) }
            .retryWhen { throwableObservable ->
                throwableObservable
                    .flatMap { throwable ->
                        // Rejected or critical payment errors end the polling, others are retried
                        if (throwable is PayException
                            && (throwable.payError.errorIsFatal
                                    || throwable.payError.errorType == ErrorType.ERROR_PAY_REJECTED)
                        ) {
                            // Passing the error on stops retrying and terminates the stream with
                            // it.
                            Observable.error<Serializable>(throwable)
                        } else {
                            // Any emitted value triggers a new request after the delay below.
                            Observable.just(true)
                        }
                    }
                    .delay(1, TimeUnit.SECONDS)
            }
            .map { paymentMethodsModel ->
                paymentMethodsModel
                    .result
                    ?.let {
                        // Дублирование поля, влиющего на общий статус оплаты
                        shareDataRepository.run {
                            // A top-up service id routes the result into a copy of the top-up
                            // info. Without the id, or without top-up info, it goes to
                            // paymentSuccessResult.
                            sharedData.topUpLewisInfo?.let { topUpLewisInfo ->
                                if (topUpLewisInfo.serviceId != null) {
                                    sharedData.topUpLewisInfo = topUpLewisInfo.copy(
                                        paymentSuccessResult = it,
                                    )
                                } else {
                                    sharedData.paymentSuccessResult = it
                                }
                            } ?: run {
                                sharedData.paymentSuccessResult = it
                            }
                        }

                    }
                // The model is emitted unchanged, even when its result is null.
                paymentMethodsModel
            }
    }
}
