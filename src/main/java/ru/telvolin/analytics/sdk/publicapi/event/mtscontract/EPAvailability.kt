package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/**
 * Статус товара/оффера.
 *
 * @param value статус товара/оффера. при отсутствии значения используется пустое значение.
 *
 * Доступные константы:
 * - Nullable - пустое значение
 * - Available - в наличии
 * - NotAvailable - нет в наличии
 * - Soon - скоро в продаже
 * - PreOffer - предзаказ
 * - Custom - свой статус товара/оффера
 */
sealed class EPAvailability(val value: String?) {

    class Nullable : EPAvailability(null)
    class Available : EPAvailability("v_nalichii")
    class NotAvailable : EPAvailability("net_v_nalichii")
    class Soon : EPAvailability("skoro_v_prodazhe")
    class PreOffer : EPAvailability("predzakaz")

    class Custom(value: String) : EPAvailability(value)

    companion object {
        const val key = "eventProductAvailable"
        val empty: Custom = Custom("")
    }
}
