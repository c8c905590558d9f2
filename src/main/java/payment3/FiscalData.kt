/*
 * Data class with optional phone and email, plus a mutable fiscalType and availability flag.
 */
package payment3

import java.io.Serializable

data class FiscalData(
    val phone: String? = null,
    val email: String? = null,
    var fiscalType: FiscalType? = null,
    var isAvailable: Boolean = false,
): Serializable
