package app.errors

import analytics.emitter.EmitterConfiguration
import app.entity.EmitterConfigurationEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.telvolin.analytics.sdk.emitter.dao.EmitterConfigDao
import ru.telvolin.analytics.sdk.emitter.repositories.EmitterConfigRepository

/** The emitter configuration kept in the `emitter_config` table. */
class EmitterConfigRepositoryImpl(private val dao: EmitterConfigDao) : EmitterConfigRepository {

    override fun getEmitterConfigurationFlow(): Flow<EmitterConfiguration> = dao.getConfigFlow().map {
        EmitterConfiguration(it.eventStorageLimit, it.errorsStorageLimit, it.idleTimeout, it.sendRetryTimeout, it.sendRetryTimeoutMax)
    }

    override suspend fun updateEmitterConfiguration(newConfig: EmitterConfiguration) = dao.update(
        EmitterConfigurationEntity(
            idleTimeout = newConfig.idleTimeout,
            sendRetryTimeout = newConfig.sendRetryTimeout,
            sendRetryTimeoutMax = newConfig.maxSendRetryTimeout,
            eventStorageLimit = newConfig.eventStorageLimit,
            errorsStorageLimit = newConfig.errorsStorageLimit,
        )
    )
}
