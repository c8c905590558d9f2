/*
 * Converts a resend-SMS response into an OtpConfig, turning the availability flag into a Boolean
 * and leftUntilResendAttempt into an Int.
 */
package app.mapper

import otp.OtpConfig
import otp.ResendSmsResponse

class StatusConverter() {

    fun toStatus(response: ResendSmsResponse): OtpConfig {
        return OtpConfig(
            isResendAvailable = response.isResendAvailable.toBoolean(),
            leftUntilResendAttempt = response.leftUntilResendAttempt.toInt()
        )
    }
}
