/*
 * Sealed set of emitter states, where only Retrying carries data: its retry time.
 */
package ru.telvolin.analytics.sdk.emitter.controller

/**
 * Состояние Emitter'а.
 */
sealed interface EmitterState {
    object Sending : EmitterState
    data class Retrying(val sendRetryTime: Long) : EmitterState
    object Awaiting : EmitterState
}
