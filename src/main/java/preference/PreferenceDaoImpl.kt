package preference

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.preference.entity.PreferenceEntity
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import ru.telvolin.analytics.sdk.preferences.dao.PreferenceDao

class PreferenceDaoImpl(private val db: RoomDatabase) : PreferenceDao {

    private fun <T> read(sql: String, map: (Cursor) -> T): Callable<T> = Callable {
        DBUtil.query(db, RoomSQLiteQuery.acquire(sql, 0), false, null).use(map)
    }

    private val first = read("SELECT * FROM preference LIMIT 1") { c ->
        if (c.moveToFirst()) PreferenceEntity(c.getLong(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("installId"))) else null
    }

    override val preferenceFlow: Flow<PreferenceEntity?> = CoroutinesRoom.createFlow(db, false, arrayOf("preference"), first)

    override val preference: PreferenceEntity? get() = first.call()

    override suspend fun getCountPreferences(): Int =
        CoroutinesRoom.execute(db, false, read("SELECT count(*) FROM preference") { if (it.moveToFirst()) it.getInt(0) else 0 })

    override suspend fun updatePreference(preference: PreferenceEntity) = write("INSERT OR REPLACE", preference)

    override suspend fun addPreference(preference: PreferenceEntity) = write("INSERT OR REPLACE", preference)

    private suspend fun write(verb: String, p: PreferenceEntity) = CoroutinesRoom.execute(db, true, Callable {
        val st = db.compileStatement("$verb INTO `preference` (`id`,`installId`) VALUES (?,?)")
        st.bindLong(1, p.id)
        p.installId?.let { st.bindString(2, it) } ?: st.bindNull(2)
        st.executeInsert()
        Unit
    })

    override suspend fun clearAllPreferences() = CoroutinesRoom.execute(db, true, Callable {
        db.compileStatement("DELETE FROM preference").executeUpdateDelete()
        Unit
    })
}
