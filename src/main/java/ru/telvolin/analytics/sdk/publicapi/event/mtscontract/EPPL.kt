/*
 * Promo-label dimension value; NotSet sends a fixed placeholder, Custom any string, Nullable a
 * null value.
 */
package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

sealed class EPPL private constructor(val value: String?) {
    class NotSet : EPPL("(not_set)")

    class Custom(value: String) : EPPL(value)

    class Nullable : EPPL(null)

    companion object {
        val empty = Custom("")

        const val key = "eventProductPromoLabel"
    }
}
