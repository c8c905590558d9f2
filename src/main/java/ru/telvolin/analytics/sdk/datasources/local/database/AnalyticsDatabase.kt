/*
 * Room database exposing seven DAOs for common and error events, emitter, network and session
 * configuration, preferences, and sessions; Room generates the concrete implementation of each
 * abstract accessor.
 */
package ru.telvolin.analytics.sdk.datasources.local.database

import androidx.room.RoomDatabase
import ru.telvolin.analytics.sdk.emitter.dao.CommonEventDao
import ru.telvolin.analytics.sdk.emitter.dao.EmitterConfigDao
import ru.telvolin.analytics.sdk.emitter.dao.ErrorEventDao
import ru.telvolin.analytics.sdk.network.database.dao.NetworkConfigDao
import ru.telvolin.analytics.sdk.preferences.dao.PreferenceDao
import ru.telvolin.analytics.sdk.session.data.dao.SessionConfigurationDao
import ru.telvolin.analytics.sdk.session.data.dao.SessionDao

abstract class AnalyticsDatabase : RoomDatabase() {
    /**
     * Each accessor returns a DAO whose queries run against this one database instance.
     */
    abstract fun commonEventDao(): CommonEventDao
    abstract fun errorEventDao(): ErrorEventDao
    abstract fun emitterConfigDao(): EmitterConfigDao
    abstract fun networkConfigDao(): NetworkConfigDao
    abstract fun preferenceDao(): PreferenceDao
    abstract fun sessionConfigurationDao(): SessionConfigurationDao
    abstract fun sessionDao(): SessionDao
}
