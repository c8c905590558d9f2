/*
 * Holds the selected auto-payment type, its on/off flag, the last register result and one
 * parameter set per type; LinkedHashMap keeps insertion order.
 */
package payment3

import java.io.Serializable
import java.util.LinkedHashMap

class AutoPaymentSettings(
    var currentAutoPaymentType: AutoPaymentType,
    var isAutoPaymentOn: Boolean? = null,
    var autoPaymentStatus: RegisterResult? = null,
    var autoPaymentParams: LinkedHashMap<AutoPaymentType, AutoPaymentParams>
) : Serializable
