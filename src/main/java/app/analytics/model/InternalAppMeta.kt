/*
 * Mutable per-attempt app metadata with empty or zero defaults, so it can be built bare and filled
 * in later.
 */
package app.analytics.model

/**
 * All fields are var, so copies from copy() can be reassigned independently.
 */
data class InternalAppMeta(
    var fingerprintApp: String = "",
    var attempt: Int = 0,
    var interactionType: String = "",
    var connectionType: String = "",
    var appCity: String = "",
    var countryIso: String = "",
    var operatorName: String = "",
    var deviceIpv6: String = "",
    var mcc: Int = 0,
    var mnc: Int = 0
)
