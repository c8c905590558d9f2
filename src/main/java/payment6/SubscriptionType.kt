/*
 * Enumerates the five subscription kinds a SubscriptionTypeConfig can carry.
 */
package payment6

enum class SubscriptionType {
    PLAIN, PLAIN_DISCOUNT, TRIAL, PROMO_PERIOD, PROMO_DATE
}
