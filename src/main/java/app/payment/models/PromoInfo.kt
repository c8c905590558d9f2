package app.payment.models

import java.io.Serializable
import java.math.BigDecimal

class PromoInfo internal constructor(
    private val amount: BigDecimal,  // Размер скидки
    val durationType: DurationType,  // Тип периода (количество или дата)
    val period: Int?,  // Количество периодов
    val endDate: String?  // Дата окончания скидки
) : Serializable
