/*
 * Polls the payment API for the current session's confirmation result. It requests again five
 * seconds after each completion and after each recoverable error, so the stream runs until the
 * subscriber disposes it or a fatal or user-facing PayException ends it. The session manager is
 * shared state: its stored error is cleared on every resubscription and saved on pay errors, and
 * each finished result is written to its shared data.
 */
package app.payment.status

import app.payerror.PayException
import app.payment.api.PaymentApi
import ixradex.doOnPayError
import app.session3.SessionManager
import java.util.concurrent.TimeUnit
import payment.confirm.PaymentConfirmResult
import payment7.OperationStatus
import io.reactivex.rxjava3.core.Observable

internal class PayStatusProviderImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager,
) : PayStatusProvider {

    override fun statusPay(): Observable<PaymentConfirmResult> {
        return paySdkCoreRepository
            .getBankList(shareDataRepository.sessionId)
            .doOnSubscribe { shareDataRepository.clearErrorDomainModel() }
            .doOnPayError { shareDataRepository.saveErrorDomainModel(it.payError) }
            // poll the status again five seconds after each completion
            .repeatWhen { it.delay(5, TimeUnit.SECONDS) }
            // resubscribe after five seconds unless the pay error has to be passed on
            .retryWhen {
                // Retries continue for any error that is not a PayException, or for a PayException
                // that is neither fatal nor carries a user message.
                it
                    .flatMap { throwable ->
                        if (throwable is PayException &&
                            (throwable.payError.errorIsFatal || throwable.payError.errorUserMessage.isNotEmpty())
                        ) {
                            Observable.error(throwable)
                        } else {
                            Observable.just(true)
                        }
                    }
                    .delay(5, TimeUnit.SECONDS)
            }
            .map { result ->
                result.result?.let { operationResult ->
                    if (operationResult.status != OperationStatus.IN_PROGRESS) {
                        shareDataRepository.sharedData.paymentSuccessResult = operationResult
                    }
                }
                result
            }
    }
}
