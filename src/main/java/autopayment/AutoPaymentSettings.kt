package autopayment

import payment.model.OtpStep

/**
 * @property autoPaymentId Идентификатор привязки
 * @property autoPaymentURL Ссылка на детальную информацию о привязке
 * @property confirmOtp Шаг подтверждения с помощью OTP
 *
 */
class AutoPaymentSettings(
    private val autoPaymentId: String? = null,
    private val autoPaymentURL: String? = null,
    val confirmOtp: OtpStep? = null
)
