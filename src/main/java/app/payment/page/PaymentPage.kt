/*
 * Holds the payment page URL as a single immutable string value.
 */
package app.payment.page

class PaymentPage(
    val paymentPageUrl: String,
)
