/*
 * Wraps a single one-time password string.
 */
package paymentcondition

class OtpCode(
    val otp: String
)
