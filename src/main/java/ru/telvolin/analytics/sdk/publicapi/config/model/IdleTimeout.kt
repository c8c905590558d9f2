package ru.telvolin.analytics.sdk.publicapi.config.model

/**
 * Время фонового ожидания
 *
 * @property timeout время фонового ожидания
 */
enum class IdleTimeout(val timeout: Long) {

    SMALL(60L), MEDIUM(180L), HIGH(300L)
}
