package payment9

import app.payment.PayResult
import app.payment.PostPayAction
import payment7.ErrorDomainModel

/**
 * Интерфейс для получение конечного результата [PayResult]
 */
interface ResultMessageProvider {

    /**
     * @param mtsPayActionType действие после оплаты.
     * @param errorDomainModel ошибка при оплате
     */
    fun getResultMessage(
        mtsPayActionType: PostPayAction? = null,
        errorDomainModel: ErrorDomainModel? = null,
    ): PayResult
}
