package ru.telvolin.analytics.sdk.emitter.controller

import analytics.emitter.EmitterConfiguration
import app.analytics.model.EventRecord
import network2.NetworkConfiguration

/**
 * Интерфейс контроллера Emitter'а.
 */
interface EmitterEventController {

    /**
     * Добавить событие для дальнейшей отправки аналитике.
     */
    suspend fun append(event: EventRecord)

    /**
     * Обновить конфигурацию Emitter'а.
     */
    fun updateEmitterConfiguration(config: EmitterConfiguration)

    /**
     * Обновить конфигурацию сети.
     */
    fun updateNetworkConfiguration(config: NetworkConfiguration)
}
