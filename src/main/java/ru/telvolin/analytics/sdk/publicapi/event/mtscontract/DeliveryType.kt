package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/**
 * Вид доставки.
 *
 * @param value вид доставки. при отсутствии значения используется пустое значение.
 *
 * Доступные константы:
 * - Nullable - пустое значение.
 * - Delivery - доставка.
 * - Pickup - самовывоз.
 * - Custom - cвой вид доставки.
 */
sealed class DeliveryType(val value: String?) {

    class Nullable : DeliveryType(null)
    class Delivery : DeliveryType("dostavka")
    class Pickup : DeliveryType("samovyvoz")

    class Custom(value: String) : DeliveryType(value)

    companion object {
        const val key = "deliveryType"
        val empty: Custom = Custom("")
    }
}
