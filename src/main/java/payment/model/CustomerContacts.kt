package payment.model

internal class CustomerContacts(
    val phone: String? = null,
    val email: String? = null
)
