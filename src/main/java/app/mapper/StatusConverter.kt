package app.mapper

import resend.model.OtpConfig
import resend.model.ResendSmsResponse

class StatusConverter() {

    fun toStatus(response: ResendSmsResponse): OtpConfig {
        return OtpConfig(
            isResendAvailable = response.isResendAvailable.toBoolean(),
            leftUntilResendAttempt = response.leftUntilResendAttempt.toInt()
        )
    }
}
