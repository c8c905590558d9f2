package emitter

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.entity.EmitterConfigurationEntity
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import ru.telvolin.analytics.sdk.emitter.dao.EmitterConfigDao
import ru.telvolin.analytics.sdk.publicapi.config.model.IdleTimeout

/** Reads and replaces the single row of `emitter_config`; with no row the defaults apply. */
class EmitterConfigDaoImpl(private val db: RoomDatabase) : EmitterConfigDao {

    private val first = Callable {
        DBUtil.query(db, RoomSQLiteQuery.acquire("SELECT * FROM emitter_config LIMIT 1", 0), false, null).use { c ->
            if (!c.moveToFirst()) return@use EmitterConfigurationEntity()
            EmitterConfigurationEntity(
                id = c.getLong(c.getColumnIndexOrThrow("id")),
                idleTimeout = IdleTimeout.valueOf(c.getString(c.getColumnIndexOrThrow("idleTimeout"))),
                sendRetryTimeout = c.getLong(c.getColumnIndexOrThrow("sendRetryTimeout")),
                sendRetryTimeoutMax = c.getLong(c.getColumnIndexOrThrow("sendRetryTimeoutMax")),
                eventStorageLimit = c.getInt(c.getColumnIndexOrThrow("eventStorageLimit")),
                errorsStorageLimit = c.getInt(c.getColumnIndexOrThrow("errorsStorageLimit")),
            )
        }
    }

    override suspend fun getConfig(): EmitterConfigurationEntity = CoroutinesRoom.execute(db, false, first)

    override fun getConfigFlow(): Flow<EmitterConfigurationEntity> = CoroutinesRoom.createFlow(db, false, arrayOf("emitter_config"), first)

    override suspend fun update(newConfig: EmitterConfigurationEntity) = CoroutinesRoom.execute(db, true, Callable {
        val st = db.compileStatement(
            "INSERT OR REPLACE INTO `emitter_config` (`id`,`idleTimeout`,`sendRetryTimeout`,`sendRetryTimeoutMax`,`eventStorageLimit`,`errorsStorageLimit`) VALUES (?,?,?,?,?,?)"
        )
        st.bindLong(1, newConfig.id)
        st.bindString(2, newConfig.idleTimeout.name)
        st.bindLong(3, newConfig.sendRetryTimeout)
        st.bindLong(4, newConfig.sendRetryTimeoutMax)
        st.bindLong(5, newConfig.eventStorageLimit.toLong())
        st.bindLong(6, newConfig.errorsStorageLimit.toLong())
        st.executeInsert()
        Unit
    })
}
