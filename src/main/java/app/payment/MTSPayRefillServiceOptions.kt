/*
 * Serializable pair of optional phone and bill strings, both null by default.
 */
package app.payment

import java.io.Serializable

data class MTSPayRefillServiceOptions(val phone: String? = null, val bill: String? = null): Serializable
