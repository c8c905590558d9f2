/*
 * Receives a questionnaire submission result through the ResultObserver callbacks, re-posts it
 * onto the given Handler, and only there logs it and notifies every registered ErrorEventListener.
 * A success becomes QuestionnaireSelected with the result id, and a failure becomes
 * QuestionnaireFailed carrying the reason. Listeners registered before the posted task runs are
 * notified.
 */
package app.sync

import analytics.log.Logger2
import android.os.Handler
import app.events.ErrorEventListener
import app.model.QuestionnaireModel
import app.events2.EventSubmitter
import app.events2.ResultObserver
import app.survey.QuestionnaireState.QuestionnaireFailed
import app.survey.QuestionnaireState.QuestionnaireSelected

/**
 * Implementation of [TokenListener].
 * From [onTokenSuccess] or [onTokenFailure] posts questionnaire events to registered [observers].
 */
internal class TokenFetcher(
    private val repository: EventSubmitter,
    private val handler: Handler,
    private val logger: Logger2,
) : TokenListener, ResultObserver<QuestionnaireModel> {
    /**
     * Being a set, adding the same listener twice keeps one entry, so it is notified once per
     * result.
     */
    private val observers: MutableSet<ErrorEventListener> = mutableSetOf()

    /**
     * Ошибка запроса, возвращаем по цепочке
     * This request has failed.
     */
    private fun onTokenFailure(reason: Throwable) {
        logger.log("${TokenFetcher::class.simpleName} Что-то пошло не по плану $reason;")
        observers.forEach { it.onEvent(QuestionnaireFailed("stub", reason)) }
    }

    /**
     * Ответ от бэка получен, возвращаем по цепочке
     */
    private fun onTokenSuccess(result: QuestionnaireModel) {
        logger.log("${TokenFetcher::class.simpleName} отклик по токену ${result.id} успешно уехал")
        observers.forEach { it.onEvent(QuestionnaireSelected(result.id)) }
    }

    override fun onFailure(reason: Throwable) {
        // Runs the notification later on the handler's thread, not within the caller's thread or
        // this call.
        handler.post { onTokenFailure(reason) }
    }

    override fun onSuccess(result: QuestionnaireModel) {
        handler.post { onTokenSuccess(result) }
    }

    override fun removeObserver(observer: ErrorEventListener) {
        observers.remove(observer)
    }

    override fun addObserver(observer: ErrorEventListener) {
        observers.add(observer)
    }
}
