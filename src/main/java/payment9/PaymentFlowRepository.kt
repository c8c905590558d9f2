package payment9

import io.reactivex.rxjava3.core.Single
import payment.confirm.PaymentConfirmResult
import payment.confirm.PaymentConfirmType
import payment.model.PaymentStep
import payment7.OperationResult
import sso.auth.model.ChallengeOutcome

/**
 * Интерфейс для подтверждения и проведения операции
 */
internal interface PaymentFlowRepository {

    /**
     * Возвращает установленный тип ввода, если он задан
     */
    fun getInputType(): PaymentConfirmType?

    /**
     * Отправляет код
     */
    fun sendInputType(inputType: PaymentConfirmType): Single<PaymentConfirmResult>

    /**
     * Устанавливает код для отправки
     */
    fun setInputType(inputType: PaymentConfirmType?)

    /**
     * Сохраняет результат успешно подтвержденной операции
     */
    fun onPaymentSuccess(paymentSuccessResult: OperationResult?)

    /**
     * Возвращает текущий шаг процессинга операции
     */
    fun getCurrentProcess(): PaymentStep

    /**
     * Загружает доп. данные по параметрам [params]
     */
    fun fetchPaymentData(params: String): Single<ChallengeOutcome>
}
