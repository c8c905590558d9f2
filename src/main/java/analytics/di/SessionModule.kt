/*
 * Declares how the graph obtains its single SessionController: a working SessionControllerImpl in
 * the main process and an EmptySessionController in any other process.
 */
package analytics.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import app.session.EmptySessionController
import app.session.SessionControllerImpl
import ru.telvolin.analytics.sdk.autodata.lifecycle.LifecycleDataSource
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.di.CurrentTime
import ru.telvolin.analytics.sdk.di.ElapsedTime
import ru.telvolin.analytics.sdk.di.IsMainProcess
import ru.telvolin.analytics.sdk.session.SessionController
import ru.telvolin.analytics.sdk.session.SessionRepository

@Module
class SessionModule {
    /**
     * Singleton scope means the process check and construction happen once per component, so the
     * chosen controller stays fixed for that component's lifetime. The two TimeSource parameters
     * are distinguished only by their qualifiers: ElapsedTime feeds elapsedTimeSource and
     * CurrentTime feeds timeSource, and swapping the annotations would swap the clocks.
     */
    @Provides
    @Singleton
    fun provideSessionController(
        dispatchers: DispatcherProvider,
        @ElapsedTime elapsedTime: TimeSource,
        @CurrentTime currentTime: TimeSource,
        sessionRepository: SessionRepository,
        lifecycle: LifecycleDataSource,
        @IsMainProcess isMainProcess: Boolean
    ): SessionController {
        return if (isMainProcess) {
            SessionControllerImpl(
                dispatchers = dispatchers,
                elapsedTimeSource = elapsedTime,
                timeSource = currentTime,
                sessionRepository = sessionRepository,
                lifecycle = lifecycle
            )
        } else {
            // This controller takes none of the injected dependencies, yet they are all still
            // resolved in order to call this method.
            EmptySessionController()
        }
    }
}
