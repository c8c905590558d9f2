/*
 * Payment-type dimension value: four fixed variants, a free-form Custom and a null-valued
 * Nullable.
 */
package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

sealed class PaymentType private constructor(val value: String?) {
    class OnDelivery : PaymentType("pri_poluchenii")

    class Online : PaymentType("seichas_onlain")

    // Рассрочка Онлайн
    class InstallmentPaymentOnline : PaymentType("rassrochka_onlain")

    // Рассрочка в салоне
    class InstallmentPaymentOffice : PaymentType("rassrochka_v_salone_mts")

    class Custom(value: String) : PaymentType(value)

    class Nullable : PaymentType(null)

    companion object {
        /**
         * A single Custom instance created once in the companion and reused rather than built per
         * call.
         */
        val empty = Custom("")

        const val key = "paymentType"
    }
}
