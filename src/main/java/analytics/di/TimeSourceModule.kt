/*
 * Supplies two singleton TimeSource bindings, which Dagger tells apart only by their @CurrentTime
 * and @ElapsedTime qualifiers.
 */
package analytics.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.di.CurrentTime
import ru.telvolin.analytics.sdk.di.ElapsedTime
import time.ElapsedRealtimeTimeSource
import time.WallClockTimeSource

@Module
object TimeSourceModule {
    /**
     * Without this qualifier, both TimeSource providers would clash as duplicate bindings.
     */
    @Provides
    @CurrentTime
    @Singleton
    fun provideSystemCurrentTimeSource(): TimeSource {
        return WallClockTimeSource()
    }

    @Provides
    @ElapsedTime
    @Singleton
    fun provideSystemElapsedTimeSource(): TimeSource {
        return ElapsedRealtimeTimeSource()
    }
}
