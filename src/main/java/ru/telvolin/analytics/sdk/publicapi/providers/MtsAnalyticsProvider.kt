package ru.telvolin.analytics.sdk.publicapi.providers

import android.location.Location

import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk.publicapi.event.Event

/**
 * Публичный интерфейс аналитики
 */
interface MtsAnalyticsProvider {

    /**
     * Метод для отправки пользовательского Event'а,
     * можно добавить необходимые параметры в [event]
     */
    fun track(event: Event)

    /**
     * Метод для отправки пользовательского Event'а
     * [eventName] - имя события
     * [map] - аттрибуты события
     */
    fun track(eventName: String, map: Map<String, String>)

    /**
     * Метод для отправки пользовательского Event'а
     * [eventName] - имя события
     * [key, value] - аттрибуты события
     */
    fun track(
        eventName: String,
        key: String,
        value: String = ""
    )

    /**
     * Метод для отправки пользовательского Event'а
     * [eventName] - имя события
     * [pair] - аттрибуты события
     */
    fun track(eventName: String, vararg pair: Pair<String, String>)

    /**
     * Метод для отправки пользовательского Event'а
     * [eventName] - имя события
     */
    fun track(eventName: String)

    /**
     * Метод для обновления конфигурации
     */
    fun updateConfig(config: MtsAnalyticsConfig)

    /**
     * Метод для отпправки события об успешной или нет аутентификации в МП,
     * [ssoState] - Причина возникновения ошибки (успешно или нет)
     * [redirectUrl] - url после прохождения аутентификации
     */
    fun sendAuthenticationEvent(ssoState: String, redirectUrl: String? = null)

    /**
     * Метод для установки местоположения пользователя
     */
    fun setLocation(location: Location?)

    /**
     * Метод для установки местоположения пользователя
     */
    fun setLocation(latitude: Double?, longitude: Double?)

    /**
     * Метод для получения query-параметра веб-сессии для подстановки в url
     */
    fun getWebSessionQueryItemBlocking(url: String): String

    /**
     * Метод для получения query-параметра веб-сессии для подстановки в url
     */
    suspend fun getWebSessionQueryItemAsync(url: String): String
}
