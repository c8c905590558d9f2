/*
 * Room DAO over the preferences table, which is read as a single row: a Flow of it, a blocking
 * getter, a row count and insert, update and delete-all writes.
 */
package ru.telvolin.analytics.sdk.preferences.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import app.preference.entity.PreferenceEntity

/**
 * Because the reads take only the first row, a count above one leaves the other rows unreachable;
 * the count lets a caller choose between addPreference and updatePreference, and Insert with the
 * default conflict strategy throws on a duplicate primary key.
 */
@Dao
interface PreferenceDao {

    /**
     * Returns stored preference value.
     */
    @get:Query("SELECT * FROM preferences LIMIT 1")
    val preferenceFlow: Flow<PreferenceEntity?>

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
