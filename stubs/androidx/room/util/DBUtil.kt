// Stand-in for androidx.room.util (DBUtil, CursorUtil, StringUtil, TableInfo).
package androidx.room.util

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery

object DBUtil {
    @JvmStatic
    fun query(db: RoomDatabase, query: SupportSQLiteQuery, maybeCopy: Boolean, signal: CancellationSignal?): Cursor =
        db.query(query, signal)

    @JvmStatic
    fun createCancellationSignal() = CancellationSignal()

    @JvmStatic
    fun dropFtsSyncTriggers(db: SupportSQLiteDatabase) {
        val triggers = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        triggers.filter { it.startsWith("room_fts_content_sync_") }.forEach { db.execSQL("DROP TRIGGER IF EXISTS $it") }
    }
}

object CursorUtil {
    @JvmStatic
    fun getColumnIndexOrThrow(c: Cursor, name: String): Int = c.getColumnIndexOrThrow(name)
}

object StringUtil {
    @JvmStatic
    fun newStringBuilder() = StringBuilder()

    @JvmStatic
    fun appendPlaceholders(builder: StringBuilder, count: Int) {
        repeat(count) { builder.append(if (it == 0) "?" else ",?") }
    }
}

/** A table's columns as the schema declares them, compared with what the database holds. */
class TableInfo(
    @JvmField val name: String,
    @JvmField val columns: Map<String, Column>,
    @JvmField val foreignKeys: Set<Any>,
    @JvmField val indices: Set<Index>?,
) {
    override fun equals(other: Any?) = other is TableInfo && name == other.name && columns == other.columns
    override fun hashCode() = name.hashCode()
    override fun toString() = "TableInfo{name='$name', columns=${columns.values}}"

    data class Column(val name: String, val type: String, val notNull: Boolean, val primaryKeyPosition: Int, val defaultValue: String?, val createdFrom: Int) {
        override fun equals(other: Any?) = other is Column && name == other.name && type.equals(other.type, true) &&
            notNull == other.notNull && (primaryKeyPosition > 0) == (other.primaryKeyPosition > 0)
        override fun hashCode() = name.hashCode()
    }

    class Index(@JvmField val name: String, @JvmField val unique: Boolean, @JvmField val columns: List<String>, @JvmField val orders: List<String>)

    companion object {
        @JvmStatic
        fun read(db: SupportSQLiteDatabase, tableName: String): TableInfo {
            val columns = db.query("PRAGMA table_info(`$tableName`)").use { c ->
                generateSequence { if (c.moveToNext()) c else null }.map {
                    Column(it.getString(1), it.getString(2), it.getInt(3) != 0, it.getInt(5), it.getString(4), 2)
                }.associateBy { it.name }
            }
            return TableInfo(tableName, columns, emptySet(), null)
        }
    }
}
