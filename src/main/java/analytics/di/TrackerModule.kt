/*
 * Picks the tracker controller from the isMainProcess flag. When the flag is true, it builds
 * TrackerControllerImpl from dispatchers, the emitter event controller, the session controller,
 * auto-data and crashes repositories. Otherwise it returns NoOpTrackerController and uses none of
 * them. With the same false flag, EmitterModule supplies EmptyEmitterController, so both layers
 * skip real work together.
 */
package analytics.di

import javax.inject.Singleton

import ru.telvolin.analytics.sdk.autodata.AutoDataRepository
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.crashes.CrashesRepository
import ru.telvolin.analytics.sdk.di.IsMainProcess
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController
import ru.telvolin.analytics.sdk.session.SessionController
import ru.telvolin.analytics.sdk.tracker.TrackerController
import analytics.events.NoOpTrackerController
import analytics.events.TrackerControllerImpl

class TrackerModule {
    @Singleton
    fun provideTrackerController(
        dispatchers: DispatcherProvider,
        emitterEventController: EmitterEventController,
        sessionController: SessionController,
        autoDataRepository: AutoDataRepository,
        crashesRepository: CrashesRepository,
        @IsMainProcess isMainProcess: Boolean,
    ): TrackerController {
        // When the flag is false, all five dependencies are still required to call this method,
        // but none reaches the returned controller.
        return if (isMainProcess) {
            // On this branch the emitter controller passed in is EmitterEventControllerImpl,
            // because EmitterModule chooses by the same isMainProcess flag.
            TrackerControllerImpl(
                dispatchers,
                emitterEventController,
                sessionController,
                autoDataRepository,
                crashesRepository,
            )
        } else {
            NoOpTrackerController()
        }
    }
}
