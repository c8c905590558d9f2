// Stand-in for androidx.room.RoomSQLiteQuery: a query with its bound arguments.
package androidx.room

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

class RoomSQLiteQuery private constructor(override val sql: String) : SupportSQLiteQuery, SupportSQLiteProgram {
    private val args = HashMap<Int, Any?>()

    override fun bindNull(index: Int) { args[index] = null }
    override fun bindLong(index: Int, value: Long) { args[index] = value }
    override fun bindDouble(index: Int, value: Double) { args[index] = value }
    override fun bindString(index: Int, value: String) { args[index] = value }
    override fun bindBlob(index: Int, value: ByteArray) { args[index] = value }

    override fun bindTo(statement: SupportSQLiteProgram) {
        args.forEach { (i, a) ->
            when (a) {
                null -> statement.bindNull(i)
                is Long -> statement.bindLong(i, a)
                is Double -> statement.bindDouble(i, a)
                is ByteArray -> statement.bindBlob(i, a)
                else -> statement.bindString(i, a as String)
            }
        }
    }

    fun release() = args.clear()

    companion object {
        @JvmStatic
        fun acquire(query: String, argumentCount: Int) = RoomSQLiteQuery(query)
    }
}
