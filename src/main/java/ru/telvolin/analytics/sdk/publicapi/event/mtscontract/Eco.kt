/*
 * Ecosystem dimension value; the private constructor means only the nested variants can extend it,
 * and Nullable is why value is nullable.
 */
package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/** Экосистема */
sealed class Eco private constructor(val value: String?) {
    class Ums : Eco("ums")

    class Login : Eco("login")

    class Payments : Eco("mts_pay")

    class Custom(value: String) : Eco(value)

    class Nullable : Eco(null)

    companion object {
        val empty = Custom("")

        const val key = "eco"
    }
}
