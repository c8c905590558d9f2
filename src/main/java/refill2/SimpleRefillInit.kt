/*
 * Serializable refill session start data holding a session id, timeout and optional payer data.
 */
package refill2

import payer.data.PayerData
import java.io.Serializable

data class SimpleRefillInit(
    val sessionId: String,
    val sessionTimeOut: Int,
    val payerData: PayerData?,
) : Serializable
