/*
 * Holds a nullable autopayment registration result and a flag for result payloads.
 */
package app.payresult

import payment3.RegisterResult

internal class AutoPaymentResult(
    val autoPaymentStatusType: RegisterResult?,
    val resultFromAutoPayment: Boolean
)
