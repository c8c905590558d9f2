/*
 * Loyalty state: whether the user is registered, plus optional CashbackInfo.
 */
package app.payment.models

import java.io.Serializable

class LoyaltyInfo internal constructor(
    private val title: String?,
    val isUserRegistered: Boolean,
    val info: CashbackInfo?
) : Serializable
