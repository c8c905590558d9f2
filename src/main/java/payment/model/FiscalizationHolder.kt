package payment.model

internal class FiscalizationHolder(
    val fiscalization: CustomerContacts?
)
