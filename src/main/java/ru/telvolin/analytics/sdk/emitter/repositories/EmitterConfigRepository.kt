/*
 * Exposes the emitter configuration as a Flow and a suspend call that replaces it.
 */
package ru.telvolin.analytics.sdk.emitter.repositories

import analytics.emitter.EmitterConfiguration
import kotlinx.coroutines.flow.Flow

interface EmitterConfigRepository {
    fun getEmitterConfigurationFlow(): Flow<EmitterConfiguration>
    suspend fun updateEmitterConfiguration(newConfig: EmitterConfiguration)
}
