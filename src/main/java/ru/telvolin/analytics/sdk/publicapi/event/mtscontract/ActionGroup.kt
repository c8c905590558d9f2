package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/**
 * Действие пользователя.
 *
 * @param value действие пользователя
 *
 * Доступные константы:
 * - NonInteractions - не являющийся взаимодействием пользователя с приложением.
 * - Interactions -  взаимодействие пользователя с приложением.
 * - Conversions - Переход пользователя на целевое действие.
 */
sealed class ActionGroup(val value: String) {

    class NonInteractions : ActionGroup("non_interactions")
    class Interactions : ActionGroup("interactions")
    class Conversions : ActionGroup("conversions")

    companion object {
        const val key = "actionGroup"
    }
}
