/*
 * Receives a payment error and discards it, for callers that need an error callback that does
 * nothing.
 */
package ru.telvolin.paysdk.presentation.pay

import app.payerror.PayException

internal object PayNoOpHandler : (PayException) -> Unit {

    private fun ignoreFailure(unused: PayException?) = Unit

    override fun invoke(error: PayException) {
        ignoreFailure(error)
    }
}
