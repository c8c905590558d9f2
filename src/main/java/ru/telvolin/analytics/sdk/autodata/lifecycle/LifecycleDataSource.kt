/*
 * Exposes foreground state as a Flow of booleans for collectors.
 */
package ru.telvolin.analytics.sdk.autodata.lifecycle

import kotlinx.coroutines.flow.Flow

interface LifecycleDataSource {
    fun isForegroundFlow(): Flow<Boolean>
}
