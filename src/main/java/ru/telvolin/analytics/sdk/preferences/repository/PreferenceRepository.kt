package ru.telvolin.analytics.sdk.preferences.repository

import app.preference.Preference
import kotlinx.coroutines.flow.Flow

interface PreferenceRepository {

    /**
     * Flow which emits stored preferences
     */
    val preferenceFlow: Flow<Preference?>

    /**
     * @return preference
     */
    suspend fun getPreference(): Preference?

    /**
     * @return an indication that the installation is new
     */
    suspend fun checkIsInstallationNew(): Boolean

    /**
     * Updates preferences
     */
    suspend fun updatePreference(newPref: Preference)

    /**
     * Clears all preferences
     */
    suspend fun clearAllPreferences()
}
