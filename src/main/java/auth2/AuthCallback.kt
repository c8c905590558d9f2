package auth2

import auth.SsoAuthResult

/**
 * Интерфейс для обработки ответа из авторизационной формы.
 */
interface AuthCallback {

    /**
     * Вызывается после успешной авторизации.
     *
     * @param result Данные об успешной авторизации. См. [SsoAuthResult].
     */
    fun onSuccess(result: SsoAuthResult)

    /**
     * Вызывается, если в процессе авторизации произошла ошибка.
     */
    fun onError(error: Exception)
}
