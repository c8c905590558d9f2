/*
 * Declares one call that starts the payment flow and emits its ConfirmResult once or fails.
 */
package payment9

import payment.model.ConfirmResult
import io.reactivex.rxjava3.core.Single

interface SessionDataProvider {
    fun startPaymentFlow(): Single<ConfirmResult>
}
