package ru.telvolin.analytics.sdk.emitter.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.entity.EmitterConfigurationEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data access object для конфигурации эмиттера.
 */
@Dao
interface EmitterConfigDao {

    /**
     * Получить текущую конфигурацию эмиттера.
     */
    @Transaction
    @Query("SELECT * FROM emitter_config_table LIMIT 1")
    suspend fun getConfig(): EmitterConfigurationEntity

    /**
     * Обновить текущую конфигурацию эмиттера.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(newConfig: EmitterConfigurationEntity)

    /**
     * Получить текущую конфигурацию эмиттера.
     */
    @Transaction
    @Query("SELECT * FROM emitter_config_table LIMIT 1")
    fun getConfigFlow(): Flow<EmitterConfigurationEntity>
}
