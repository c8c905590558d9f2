package auth

/**
 * Интерфейс для работы с данными пользователя в хранилище.
 */
interface AccountStorage {

    /** Установить локальный идентификатор пользователя. */
    fun setLocalAccount(account: String?)

    /** Получить локальный идентификатор пользователя. */
    fun getLocalAccount(): String?

    /** Получить сохранённое значение master_sha. */
    fun getMasterSha(): String?

    /** Сохранить значение master_sha. */
    fun setMasterSha(masterPasswordHash: String?)

}
