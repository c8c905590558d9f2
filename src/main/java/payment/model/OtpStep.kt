package payment.model

internal class OtpStep(
    val phone: String,
    val leftUntilResendAttempt: Int,
    val otpTimeAcceptedResponse: Long = System.currentTimeMillis()
) : PaymentStep()
