/*
 * Binds the two crash data source interfaces to concrete classes for Dagger. Each is built from
 * the Android Context and the TimeSource selected by the @CurrentTime qualifier.
 */
package analytics.di

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import crashes.CrashFileDataSource
import app.crash.CrashDataSource
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.crashes.files.CachedCrashesDataSource
import ru.telvolin.analytics.sdk.crashes.uncaughtexceptions.UncaughtExceptionsDataSource
import ru.telvolin.analytics.sdk.di.CurrentTime

@Module
class CrashesDataSourceModule {

    @Provides
    @Singleton
    fun provideCachedCrashesDataSource(
        context: Context,
        @CurrentTime timeSource: TimeSource
    ): CachedCrashesDataSource {
        return CrashFileDataSource(context, timeSource)
    }

    @Provides
    @Singleton
    fun providesCrashesDataSource(
        context: Context,
        @CurrentTime timeSource: TimeSource
    ): UncaughtExceptionsDataSource {
        return CrashDataSource(context, timeSource)
    }

}
