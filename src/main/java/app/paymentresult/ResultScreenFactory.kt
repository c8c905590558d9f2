package app.paymentresult

import app.payresult.ResultScreenData

/**
 * Интерфейс завода результатов
 */
interface ResultScreenFactory {
    /**
     * Создаёт экран с результатом операции на основании полученных данных
     */
    fun createScreen(): ResultScreenData
}
