/*
 * Pairs a close or open action with the PayResult it reports.
 */
package app.payresult

import app.payment.PayResult

internal class ResultScreenState(val resultScreenActionType: ResultScreenActionType, val resultMessage: PayResult)
