/*
 * Controls uncaught exception collection, accepts nullable session updates via suspend call, and
 * applies crash configuration.
 */
package ru.telvolin.analytics.sdk.crashes.uncaughtexceptions

import diagnostics.crash.CrashConfiguration
import session.SessionEntity

interface UncaughtExceptionsDataSource {
    fun startCollect()
    fun stopCollect()
    suspend fun onSessionUpdate(session: SessionEntity?)
    fun updateConfig(config: CrashConfiguration)
}
