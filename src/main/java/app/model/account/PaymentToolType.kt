/*
 * Lists the three kinds of payment tool: account, phone and bill.
 */
package app.model.account

enum class PaymentToolType {
    ACCOUNT,
    PHONE,
    BILL
}
