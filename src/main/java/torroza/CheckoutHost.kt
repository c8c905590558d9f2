package torroza

import payment3.CardData
import payment8.PaymentProduct
import payment7.PaymentMethodTool

/**
 * Контейнер данных о содержимом экрана чекаута.
 */
internal interface CheckoutHost {

    /**
     * Информация о форме оплаты.
     */
    fun getPaymentInfo(): CardData?

    /**
     * Информация о карте, определенной по BIN.
     */
    fun getCardInfo(): PaymentProduct?

    /**
     * Информация о форме оплаты.
     */
    fun getSubscriptionInfo(): PaymentMethodTool?

    /**
     * Флаг согласия с условиями.
     */
    fun isAgreementChecked(): Boolean

    /**
     * Обновление состояния экрана.
     */
    fun refresh()

    /**
     * Закрыть экран.
     */
    fun close()

    /**
     * Начать обработку платежа повторно.
     */
    fun retry()
}
