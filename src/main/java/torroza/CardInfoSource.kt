package torroza

import io.reactivex.rxjava3.core.Single
import payment8.PaymentProduct

/**
 * Интерфейс для получения информации о карте по BIN.
 */
internal interface CardInfoSource {

    fun getCardInfo(bin: String): Single<PaymentProduct>
}
