package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/**
 * Тема приложения.
 *
 * @param value тема приложения. при отсутствии значения используется пустое.
 *
 * Доступные константы:
 * - SysDark - системная темная.
 * - SysLight - системная светлая.
 * - UserDark - пользовательская темная.
 * - UserLight - пользовательская светлая.
 * - Dark - темная.
 * - Light - светлая.
 * - Custom - своя тема приложения
 */
sealed class AppTheme(val value: String) {

    class SysDark : AppTheme("system_dark")
    class SysLight : AppTheme("system_light")
    class UserDark : AppTheme("user_dark")
    class UserLight : AppTheme("user_light")
    class Dark : AppTheme("dark")
    class Light : AppTheme("light")

    class Custom(value: String) : AppTheme(value)

    companion object {
        const val key = "appTheme"
        val empty: Custom = Custom("")
    }
}
