package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/**
 * Текущий тариф.
 *
 * @param value текущий тариф. при отсутствии значения используется пустое значение.
 *
 * Доступные константы:
 * - Null - базовый тариф.
 * - Trial - пробный период.
 * - Custom - свой текущий тариф.
 */
sealed class CurrentTariff(val value: String) {

    class Null : CurrentTariff("null")
    class Trial : CurrentTariff("trial")

    class Custom(value: String) : CurrentTariff(value)


    companion object {
        const val key = "currentTariff"
        val empty: Custom = Custom("")
    }
}
