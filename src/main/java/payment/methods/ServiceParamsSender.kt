/*
 * Contract for confirming a payment with service parameters; each argument can be omitted and
 * defaults to null.
 */
package payment.methods

import app.autopay.state.AutoPaymentScreenState
import java.math.BigDecimal
import io.reactivex.rxjava3.core.Single

interface ServiceParamsSender {
    fun sendServiceParams(
        sessionId: String? = null,
        serviceId: String? = null,
        amount: BigDecimal? = null,
        cardInfo: Map<String, String>? = null,
    ): Single<AutoPaymentScreenState>
}
