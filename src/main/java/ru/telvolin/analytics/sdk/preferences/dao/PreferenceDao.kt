package ru.telvolin.analytics.sdk.preferences.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import se.e_2
import storage.PreferenceEntity

@Dao
internal interface PreferenceDao {

    /**
     * Returns stored preference value.
     */
    @get:Query("SELECT * FROM preferences LIMIT 1")
    val preferenceFlow: e_2<PreferenceEntity?>

    /**
     * @return preference
     */
    @get:Query("SELECT * FROM preferences LIMIT 1")
    val preference: PreferenceEntity?

    /**
     * @return number of stored preferences
     */
    @Query("SELECT count(*) FROM preferences")
    suspend fun getCountPreferences(): Int

    /**
     * Updates preference
     */
    @Update
    suspend fun updatePreference(preference: PreferenceEntity)

    /**
     * Adds preference
     */
    @Insert
    suspend fun addPreference(preference: PreferenceEntity)

    /**
     * Clears all preferences
     */
    @Query("DELETE FROM preferences")
    suspend fun clearAllPreferences()
}
