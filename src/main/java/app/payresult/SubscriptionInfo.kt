/*
 * Pairs a subscription type with its subscription; neither may be null.
 */
package app.payresult

import app.payment.models.Subscription
import payment6.SubscriptionType

internal class SubscriptionInfo(
    val subscriptionType: SubscriptionType,
    val subscription: Subscription
)
