/*
 * Reads the network configuration stored as the first row of network_conf, either as a Flow that
 * re-emits when the table changes or as a one-off suspending lookup, and updates it.
 */
package ru.telvolin.analytics.sdk.network.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import config.NetworkConfigurationEntity
import kotlinx.coroutines.flow.Flow

/**
 * Update only writes a row whose primary key matches an existing one, so on an empty table it
 * changes nothing.
 */
@Dao
interface NetworkConfigDao {

    /**
     * Returns stored network configuration.
     */
    @Query("SELECT * FROM network_conf LIMIT 1")
    fun getConfigFlow(): Flow<NetworkConfigurationEntity?>

    /**
     * @return network configuration or null
     */
    @Query("SELECT * FROM network_conf LIMIT 1")
    suspend fun getConfig(): NetworkConfigurationEntity?

    /**
     * Updates config
     */
    @Update
    suspend fun update(newConfig: NetworkConfigurationEntity)
}
