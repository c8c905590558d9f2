package app.entity

import app.analytics.model.EventRecord

/**
 * Сущность, представляющая запись события.
 *
 * @property event Структура события.
 * @property eventId Идентификатор события.
 * @property attemptNumber Номер попытки отправки события.
 * @property isSending Флаг, указывающий на то, что событие находится в процессе отправки.
 */
data class CommonEventEntity(
    val event: EventRecord,
    val eventId: Long,
    val attemptNumber: Long,
    val isSending: Boolean,
)
