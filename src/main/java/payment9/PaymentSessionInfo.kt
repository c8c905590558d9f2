/*
 * Exposes a session's id together with its list of payment tool items.
 */
package payment9

import app.model.account.PaymentToolItem

interface PaymentSessionInfo {
    val sessionId: String
    val paymentMethods: List<PaymentToolItem>
}
