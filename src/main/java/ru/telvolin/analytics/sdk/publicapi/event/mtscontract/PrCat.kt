/*
 * Product-category dimension: two fixed variants, a free-form Custom and Nullable; key equals
 * MtsDimensions.PR_CAT.
 */
package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

sealed class PrCat private constructor(val value: String?) {
    class Karta : PrCat("karta")

    class Telefon : PrCat("telefon")

    class Custom(value: String) : PrCat(value)

    class Nullable : PrCat(null)

    companion object {
        val empty = Custom("")

        const val key = "prCat"
    }
}
