/*
 * Payment kinds; PaymentSourceImpl chooses between TOP_UP_LEWIS and ANOTHER.
 */
package payment.invoice

enum class PaymentType2 {

    LEWIS,

    TOP_UP_LEWIS,

    ANOTHER
}
