/*
 * A payment step for OTP entry whose timestamp defaults to construction time in milliseconds.
 */
package payment.model

class OtpStep(
    val phone: String,
    val leftUntilResendAttempt: Int,
    val otpTimeAcceptedResponse: Long = System.currentTimeMillis()
) : PaymentStep()
