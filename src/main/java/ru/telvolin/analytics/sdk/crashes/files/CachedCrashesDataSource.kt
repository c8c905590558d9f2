/*
 * Contract for cached crash records: suspending fetch and per-file clean, plus synchronous
 * configuration updates.
 */
package ru.telvolin.analytics.sdk.crashes.files

import diagnostics.crash.CrashConfiguration
import crashdata.CrashRecord

interface CachedCrashesDataSource {
    suspend fun fetchAll(): List<CrashRecord>?
    suspend fun clean(fileName: String): Boolean

    fun updateConfig(config: CrashConfiguration)
}
