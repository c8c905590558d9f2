/*
 * Stored as autoPaymentStatus in AutoPaymentSettings; three outcomes, one needing OTP
 * confirmation.
 */
package payment3

enum class RegisterResult {
    REGISTER_ERROR,
    REGISTER_SUCCESS,
    OTP_CONFIRM
}
