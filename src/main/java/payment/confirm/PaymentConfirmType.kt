/*
 * Sealed base of the confirmation variants; each instance draws a fresh random requestId.
 */
package payment.confirm

import java.io.Serializable
import java.util.UUID

sealed class PaymentConfirmType : Serializable {
    var requestId: String = UUID.randomUUID().toString()
        private set
}
