package otp

class OtpConfig(
    val isResendAvailable: Boolean,
    val leftUntilResendAttempt: Int
)
