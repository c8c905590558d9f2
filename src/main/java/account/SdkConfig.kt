package account

class SdkConfig(
    val isOnlyMtsAccountAllowed: Boolean = false,
    /**
 * Разрешить вход по фиксированным номерам
 */
    val isFixedNumbersAllowed: Boolean = false,
    /**
 * Разрешить вход по виртуальным номерам
 */
    val isVirtualNumberAllowed: Boolean = false,
    val isMgtsAllowed: Boolean = false,
    val isLbsvAllowed: Boolean = false,
    val isMrmskAllowed: Boolean = false,
    /**
 * Разрешить создание аккаунтов
 */
    val isAllowCreateAccount: Boolean = false,
    /**
     * Разрешить вход по email
     */
    val isEmailAllowed: Boolean = false,
    /**
     * Разрешить вход на страны СНГ
     */
    val isCISAllowed: Boolean = false) {

    companion object
}
