package payment.model

internal class BonusAmount(val amount: Int?)
