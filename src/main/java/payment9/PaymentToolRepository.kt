/*
 * Exposes payment data as an RxJava stream, the current payment state, and operations to select
 * one payment tool or clear them.
 */
package payment9

import payment.model2.PaymentData
import payment3.PaymentState
import payment7.PaymentMethodTool
import io.reactivex.rxjava3.core.Observable

internal interface PaymentToolRepository {
    val toolsFlow: Observable<PaymentData>

    val toolState: PaymentState

    fun selectTool(tool: PaymentMethodTool)

    fun clearTools()
}
