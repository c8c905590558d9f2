/*
 * Lists the three outcomes a PayResult can report through its resultType.
 */
package app.payment

@Suppress("unused")
enum class PayResultType {
    PAY_SUCCESS,
    PAY_ERROR,
    PAY_USER_CANCEL
}
