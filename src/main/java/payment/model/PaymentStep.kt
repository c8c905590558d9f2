package payment.model

import java.io.Serializable

internal sealed class PaymentStep : Serializable
