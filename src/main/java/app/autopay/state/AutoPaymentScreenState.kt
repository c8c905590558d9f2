/*
 * Serializable screen state whose config and banner both default to null.
 */
package app.autopay.state

import java.io.Serializable
import payment7.ServiceItem

class AutoPaymentScreenState(
    val autoPayment: AutoPaymentConfig? = null,
    val banner: ServiceItem? = null
) : Serializable
