package ru.telvolin.analytics.sdk.emitter.controller

/**
 * Состояние количества данных, которые необходимо отправить.
 */
sealed interface EventsOversizeState {
    object Normal : EventsOversizeState
    object Medium : EventsOversizeState
    object High : EventsOversizeState
}
