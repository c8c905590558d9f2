/*
 * Reads crash records as a nullable list, starts or stops collection, and updates configuration.
 */
package ru.telvolin.analytics.sdk.crashes

import diagnostics.crash.CrashConfiguration
import crashdata.CrashRecord

interface CrashesRepository {
    suspend fun getAll(): List<CrashRecord>?

    fun startCollect()

    fun stopCollect()

    fun updateConfig(config: CrashConfiguration)
}
