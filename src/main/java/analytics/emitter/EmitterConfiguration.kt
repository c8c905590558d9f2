package analytics.emitter

import ru.telvolin.analytics.sdk.publicapi.config.model.IdleTimeout

/**
 * Configuration of analytics emitter.
 *
 * @property eventStorageLimit Maximum size of event storage.
 * @property errorsStorageLimit Maximum size of errors storage in event storage.
 * @property idleTimeout Analytics emitter idle timeout.
 * @property sendRetryTimeout Interval between send attempts to analytics backend.
 * @property sendRetryTimeoutMax Maximal interval between send attempts to analytics backend.
 */
data class EmitterConfiguration(
    val eventStorageLimit: Int = 6000,
    val errorsStorageLimit: Int = 500,
    val idleTimeout: IdleTimeout = IdleTimeout.HIGH,
    val sendRetryTimeout: Long = 30,
    val maxSendRetryTimeout: Long = 7200
) {
    companion object {

        /**
         * Returns a copy of [config] with specified params.
         */
        fun copyWith(
            config: EmitterConfiguration,
            eventStorageLimit: Int,
            idleTimeout: IdleTimeout,
            sendRetryTimeout: Long,
            maxSendRetryTimeout : Long
        ) =
            EmitterConfiguration(
                eventStorageLimit,
                config.errorsStorageLimit,
                idleTimeout,
                sendRetryTimeout,
                maxSendRetryTimeout
            )
    }
}
