/*
 * Receives a payment error and discards it; the refill view model passes it as the error callback
 * for service parameters.
 */
package ru.telvolin.paysdk.presentation.pay.lewis

import app.payerror.PayException

internal object LewisNoOpHandler : (PayException) -> Unit {

    private fun ignoreFailure(unused: PayException?) = Unit

    override fun invoke(error: PayException) {
        ignoreFailure(error)
    }
}
