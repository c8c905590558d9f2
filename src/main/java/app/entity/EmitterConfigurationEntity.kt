package app.entity

import ru.telvolin.analytics.sdk.publicapi.config.model.IdleTimeout

/**
 * Сущность, представляющая конфигурацию отправщика.
 *
 * @property id Идентификатор конфигурации. По умолчанию 0.
 * @property idleTimeout [IdleTimeout] — значение таймаута простоя.
 * @property sendRetryTimeout Интервал между попытками отправки (сек) при текущей конфигурации.
 * @property sendRetryTimeoutMax Максимально допустимый интервал между запросами (сек) при текущей конфигурации.
 * @property eventStorageLimit Лимит на хранение событий в единицах для текущей конфигурации.
 * @property errorsStorageLimit Лимит на хранение ошибок в единицах для текущей конфигурации.
 */
data class EmitterConfigurationEntity(

    val id: Long = 0,
    val idleTimeout: IdleTimeout = IdleTimeout.HIGH,
    val sendRetryTimeout: Long = 30,
    val sendRetryTimeoutMax: Long = 7200,
    val eventStorageLimit: Int = 6000,
    val errorsStorageLimit: Int = 500
)
