package ru.telvolin.analytics.sdk.publicapi.event.mtscontract

/**
 * Тип учетной записи.
 *
 * @param value тип учетной записи. при отсутствии значения используется пустое значение.
 *
 * Доступные константы:
 * - Nullable - пустое значение
 * - Mobile - моб
 * - Stv - стб
 * - Fix - фикс
 * - Mgts - мгтс
 * - Others - другие операторы РФ
 * - Custom - свой тип учетной записи
 */
sealed class AccountType(val value: String?) {

    class Nullable : AccountType(null)
    class Mobile : AccountType("mobile")
    class Stv : AccountType("stv")
    class Fix : AccountType("fix")
    class Mgts : AccountType("mgts")
    class Others : AccountType("other_operators")

    class Custom(value: String) : AccountType(value)

    companion object {
        const val key = "accountType"
        val empty: Custom = Custom("")
    }
}
