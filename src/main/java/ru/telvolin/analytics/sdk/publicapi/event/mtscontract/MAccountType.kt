/*
 * Account-type dimension: two fixed variants plus Nullable, with no Custom variant or empty
 * instance.
 */
package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

sealed class MAccountType private constructor(val value: String?) {
    class Parent : MAccountType("master")

    class Child : MAccountType("slave")

    class Nullable : MAccountType(null)

    companion object {
        const val key = "maccountType"
    }
}
