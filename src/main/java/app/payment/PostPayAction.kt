/*
 * Follow-up step a PayResult can request, with NOTHING as its default action.
 */
package app.payment

enum class PostPayAction {
    SHOULD_OPEN_AUTO_PAYMENT_SETTINGS,
    SHOULD_OPEN_SUPPORT,
    SHOULD_OPEN_LEWIS_LANDING,
    NOTHING
}
