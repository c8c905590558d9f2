/*
 * Builds the Room analytics database, and its file name depends on the config's flowId and the
 * isMainProcess flag. provideAnalyticsDatabase passes both to getDatabase, which takes the file
 * name from databaseFileName and enables destructive fallback for upgrades and downgrades.
 */
package analytics.di

import android.content.Context

import androidx.room.Room

import javax.inject.Singleton

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.di.IsMainProcess
import ru.telvolin.analytics.sdk.logger.Logger
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig

class AnalyticsDatabaseModule {
    // Processes other than the main one open a separate "empty" database file.
    private fun getDatabase(context: Context, flowId: String?, isMainProcess: Boolean): AnalyticsDatabase {
        return Room
            .databaseBuilder(context, AnalyticsDatabase::class.java, databaseFileName(if (!isMainProcess) "empty" else flowId))
            .fallbackToDestructiveMigration()
            .fallbackToDestructiveMigrationOnDowngrade()
            .build()
    }

    @Singleton
    fun provideAnalyticsDatabase(
        context: Context,
        config: MtsAnalyticsConfig,
        @IsMainProcess isMainProcess: Boolean,
    ): AnalyticsDatabase {
        // When isMainProcess is false, config.flowId has no effect on the file name.
        return getDatabase(context, config.flowId, isMainProcess)
    }

    companion object {
        /**
         * A null flowId is interpolated as the text "null". For example, flowId "abc" gives
         * "abc.analytics.db" and null gives "null.analytics.db". The name is logged before it is
         * returned.
         */
        @JvmStatic
        fun databaseFileName(flowId: String?): String = "$flowId.analytics.db".also {
            Logger.v("DatabaseFilename", it.toString())
        }
    }
}
