package app.paymentresult

import app.payresult.ResultScreenData

/**
 * Интерфейс завода результатов
 */
internal interface ResultScreenFactory {
    /**
     * Создаёт экран с результатом операции на основании полученных данных
     */
    fun createScreen(): ResultScreenData
}
