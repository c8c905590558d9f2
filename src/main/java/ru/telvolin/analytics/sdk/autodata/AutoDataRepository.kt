/*
 * Suspend contract gathering automatic data into an EventRecord alongside installation, user
 * agent, fingerprint test and new-install lookups; location is set from a Location or nullable
 * coordinates.
 */
package ru.telvolin.analytics.sdk.autodata

import android.location.Location
import app.analytics.model.EventRecord
import install.Installation
import fingerprint.FingerPrintTestResult

interface AutoDataRepository {
    suspend fun getAllData(): EventRecord
    suspend fun getInstallation(): Installation
    suspend fun getUserAgent(): String
    suspend fun getFingerPrintTest(): FingerPrintTestResult
    suspend fun checkIsInstallationNew(): Boolean
    suspend fun setLocation(location: Location?)
    suspend fun setLocation(latitude: Double?, longitude: Double?)
}
