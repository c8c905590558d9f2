/*
 * Sealed, serializable base of the step types that a payment flow can require.
 */
package payment.model

import java.io.Serializable

sealed class PaymentStep : Serializable
