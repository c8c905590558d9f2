package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/**
 * Наименование события.
 *
 * @param value наименование события
 *
 * Доступные константы:
 * - Screen - открытие экрана
 * - Custom - свое имя события. По умолчанию имеет значение "event"
 */
sealed class EName(val value: String) {

    class Screen : EName("scrn")

    class Custom(name: String = "event") : EName(name)

    companion object {
        val empty: Custom = Custom("")
    }
}
