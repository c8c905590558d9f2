/*
 * Picks the emitter event controller from the isMainProcess flag. When the flag is true, it builds
 * EmitterEventControllerImpl from the event, error, config, auto-data and network repositories,
 * plus dispatchers and two time sources. Otherwise it returns EmptyEmitterController and uses none
 * of them. The same flag also selects the database file in AnalyticsDatabaseModule and the tracker
 * controller in TrackerModule.
 */
package analytics.di

import javax.inject.Singleton

import ru.telvolin.analytics.sdk.autodata.AutoDataRepository
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.di.CurrentTime
import ru.telvolin.analytics.sdk.di.ElapsedTime
import ru.telvolin.analytics.sdk.di.IsMainProcess
import ru.telvolin.analytics.sdk.emitter.controller.EmitterEventController
import ru.telvolin.analytics.sdk.emitter.repositories.CommonEventsRepository
import ru.telvolin.analytics.sdk.emitter.repositories.EmitterConfigRepository
import ru.telvolin.analytics.sdk.emitter.repositories.ErrorEventsRepository
import ru.telvolin.analytics.sdk.network.repository.NetworkRepository
import app.emitter.send.EmitterEventControllerImpl
import app.emitter.send.EmptyEmitterController

class EmitterModule {
    @Singleton
    fun provideEmitterEventController(
        commonEventsRepository: CommonEventsRepository,
        errorEventsRepository: ErrorEventsRepository,
        emitterConfigRepository: EmitterConfigRepository,
        autoDataRepository: AutoDataRepository,
        networkRepository: NetworkRepository,
        dispatcherProvider: DispatcherProvider,
        @ElapsedTime elapsedTimeSource: TimeSource,
        @CurrentTime timeSource: TimeSource,
        @IsMainProcess isMainProcess: Boolean,
    ): EmitterEventController {
        return if (isMainProcess) {
            // Both time sources have type TimeSource and differ only by qualifier. Swapping
            // elapsedTimeSource (@ElapsedTime) and timeSource (@CurrentTime) here would still
            // compile, so their order must stay as written.
            EmitterEventControllerImpl(
                commonEventsRepository,
                errorEventsRepository,
                emitterConfigRepository,
                autoDataRepository,
                networkRepository,
                dispatcherProvider,
                elapsedTimeSource,
                timeSource,
            )
        } else {
            // Every dependency must still be supplied to call this method, even though none is
            // used on this branch.
            EmptyEmitterController()
        }
    }
}
