package app.sync

import analytics.log.Logger2
import android.os.Handler
import app.events.EventListener
import app.model.PollInterval
import app.model.PollModel
import app.model.TnpsEvent
import app.events2.EventSubmitter
import app.events2.ResultObserver
import app.survey.PollState
import app.survey.PollState.PollError
import app.survey.PollState.PollIdle
import app.survey.PollState.PollLoaded
import app.survey.PollState.PollSubmitted

/**
 * Копит события и отправляет их на бэк пачкой, не чаще чем раз в [PollInterval.requestInterval] мс.
 */
internal class BatchedEventQueue(
    private val repository: EventSubmitter,
    private val handler: Handler,
    private val logger: Logger2,
    private val config: PollInterval,
) : EventQueue {

    private val observers: MutableSet<EventListener> = mutableSetOf()

    /**
     * Флаг "отправка в процессе".
     */
    private var sending: Boolean = false

    /**
     * События, ждущие отправки на бэк.
     */
    private val pendingEvents = mutableListOf<TnpsEvent>()

    /**
     * События, отправка которых уже идет
     */
    private var inFlightEvents = mutableListOf<TnpsEvent>()

    override fun enqueue(event: TnpsEvent, force: Boolean) {
        when {
            force -> {
                logger.log("${BatchedEventQueue::class.simpleName}\nКто-то спешит с отправкой...Очередь отправки очищена, таймеры сброшены. Отправляем срочное событие $event")
                inFlightEvents = mutableListOf()
                pendingEvents.clear()
                pendingEvents.add(event)
                flush()
            }

            sending -> {
                pendingEvents.add(event)
                logger.log("${BatchedEventQueue::class.simpleName}\nОтправка возможна не раньше чем через ${config.requestInterval} миллисекунд.\nСобытие добавлено в список на отправку\naccumulatedEvent=$pendingEvents")
            }

            else -> {
                pendingEvents.add(event)
                flush()
            }
        }
    }

    private val flushRunnable = Runnable { onDelayElapsed() }

    /**
     * Прошло [PollInterval.requestInterval] мс — проверяем очередь.
     */
    private fun onDelayElapsed() {
        logger.log("${BatchedEventQueue::class.simpleName} Задержка на отправку закончилась, проверяем есть ли что отослать")
        sending = false
        flush()
    }

    /**
     * Ошибка запроса —
     * This request has failed, but there may be additional events pending.
     */
    private fun onSendFailure(reason: Throwable) {
        logger.log("${BatchedEventQueue::class.simpleName} Что-то пошло не по плану $reason;")
        pendingEvents += inFlightEvents
        inFlightEvents.clear()
        observers.forEach { it.onEvent(PollError(reason)) }
        sending = false
    }

    /**
     * Получили ответ от репозитория, анализируем и возвращаем.
     */
    private fun onSendResult(result: PollModel?) {
        val pollState: PollState = when (result) {
            null -> {
                logger.log("${BatchedEventQueue::class.simpleName}\nПо событию(ям) не найдено опросов")
                PollIdle
            }

            else -> {
                logger.log("${BatchedEventQueue::class.simpleName}\nПо событию(ям) ${result.eventId} пришел опрос ${result.id}")
                when {
                    result.displayDelay == 0L -> PollSubmitted(result)
                    else -> PollLoaded(result)
                }
            }
        }
        inFlightEvents.clear()
        observers.forEach { it.onEvent(pollState) }
        scheduleFlush()
    }


    /**
     * Отложить запрос до момента [PollInterval.requestInterval].
     */
    private fun scheduleFlush() {
        handler.removeCallbacks(flushRunnable)
        handler.postDelayed(flushRunnable, config.requestInterval)
    }

    /**
     * Если очередь хранения пуста, ждем появления новых событий.
     * Если очередь хранения не пуста, переносим ее содержимое в список отправки,
     * очищаем очередь хранения и постим запрос в репоизиторий.
     */
    private fun flush() {
        if (pendingEvents.isEmpty()) {
            logger.log("${BatchedEventQueue::class.simpleName} Отправлять нечего.")
            /* waiting for events */
            return
        }
        logger.log("${BatchedEventQueue::class.simpleName}\nСобытия готовятся к поездке на бэк.\naccumulatedEvent=$pendingEvents")

        sending = true
        inFlightEvents.addAll(pendingEvents)
        pendingEvents.clear()

        val batch = inFlightEvents
        repository.submitEvents(batch, object : ResultObserver<PollModel?> {
            override fun onSuccess(result: PollModel?) = this@BatchedEventQueue.onSuccess(result, batch)

            override fun onFailure(reason: Throwable) = this@BatchedEventQueue.onFailure(reason, batch)
        })
    }

    override fun removeObserver(observer: EventListener) {
        observers.remove(observer)
    }

    // Ответ на запрос, который сменила срочная отправка, списки текущего запроса не трогает
    private fun onFailure(reason: Throwable, batch: List<TnpsEvent>) {
        // handler (like Main looper) specified here
        handler.post { if (batch === inFlightEvents) onSendFailure(reason) }
    }

    override fun addObserver(observer: EventListener) {
        observers.add(observer)
    }

    private fun onSuccess(result: PollModel?, batch: List<TnpsEvent>) {
        // handler (like Main looper) specified here
        handler.post { if (batch === inFlightEvents) onSendResult(result) }
    }
}
