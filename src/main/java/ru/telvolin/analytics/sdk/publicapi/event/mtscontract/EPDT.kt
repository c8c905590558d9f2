/*
 * Delivery-terms dimension value: fixed variants, a free-form Custom, or Nullable carrying null,
 * read through value under key.
 */
package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

sealed class EPDT private constructor(val value: String?) {
    class Delivery : EPDT("dostavka")

    class Pickup : EPDT("samovyvoz")

    class Custom(value: String) : EPDT(value)

    class Nullable : EPDT(null)

    companion object {
        val empty = Custom("")

        const val key = "eventProductDeliveryTerms"
    }
}
