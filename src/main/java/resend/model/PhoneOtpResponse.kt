package resend.model

import w8.c_2

internal class PhoneOtpResponse {
    @c_2("leftUntilResendAttempt")
    lateinit var leftUntilResendAttempt: String

    @c_2("phone")
    lateinit var phone: String
}
