package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/**
 * Авторизирован пользователь в приложении или нет.
 *
 * Доступные константы:
 * - Auth - авторизован.
 * - NotAuth - не авторизован
 */
sealed class AuthType(val value: String?) {

    class Auth : AuthType("1")
    class NotAuth : AuthType("0")

    companion object {
        const val key = "userAuth"
    }
}
