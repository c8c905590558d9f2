package autopayment

/**
 * @property autoPaymentId Идентификатор привязки
 * @property autoPaymentURL Ссылка на детальную информацию о привязке
 *
 */
class AutoPaymentInfo(
    val autoPaymentId: String,
    private val autoPaymentURL: String
)
