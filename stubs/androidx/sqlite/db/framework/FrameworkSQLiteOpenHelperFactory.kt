// Stand-in for androidx.sqlite:sqlite-framework: SupportSQLite over android.database.sqlite.
package androidx.sqlite.db.framework

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import android.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

class FrameworkSQLiteOpenHelperFactory : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        Helper(configuration)

    private class Helper(private val config: SupportSQLiteOpenHelper.Configuration) : SupportSQLiteOpenHelper {
        private var wrapped: Db? = null
        private val helper = object : SQLiteOpenHelper(config.context, config.name, null, config.callback.version) {
            override fun onConfigure(db: SQLiteDatabase) = config.callback.onConfigure(wrap(db))
            override fun onCreate(db: SQLiteDatabase) = config.callback.onCreate(wrap(db))
            override fun onUpgrade(db: SQLiteDatabase, o: Int, n: Int) = config.callback.onUpgrade(wrap(db), o, n)
            override fun onDowngrade(db: SQLiteDatabase, o: Int, n: Int) = config.callback.onDowngrade(wrap(db), o, n)
            override fun onOpen(db: SQLiteDatabase) = config.callback.onOpen(wrap(db))
        }

        @Synchronized
        fun wrap(db: SQLiteDatabase): Db = wrapped?.takeIf { it.db === db } ?: Db(db).also { wrapped = it }

        override val writableDatabase: SupportSQLiteDatabase get() = wrap(helper.writableDatabase)
        override fun close() = helper.close()
    }

    class Db(val db: SQLiteDatabase) : SupportSQLiteDatabase {
        /** Called with the SQL of every write statement executed through [compileStatement]. */
        @JvmField var onWrite: ((String) -> Unit)? = null

        override fun execSQL(sql: String) = db.execSQL(sql)
        override fun compileStatement(sql: String): SupportSQLiteStatement = Statement(db.compileStatement(sql), sql, this)
        override fun query(sql: String): Cursor = db.rawQuery(sql, null)
        override fun query(query: SupportSQLiteQuery, signal: CancellationSignal?): Cursor {
            val args = arrayOfNulls<Any>(query.sql.count { it == '?' })
            query.bindTo(object : SupportSQLiteProgram {
                override fun bindNull(index: Int) { args[index - 1] = null }
                override fun bindLong(index: Int, value: Long) { args[index - 1] = value }
                override fun bindDouble(index: Int, value: Double) { args[index - 1] = value }
                override fun bindString(index: Int, value: String) { args[index - 1] = value }
                override fun bindBlob(index: Int, value: ByteArray) { args[index - 1] = value }
            })
            return db.rawQueryWithFactory({ _, driver, table, q ->
                args.forEachIndexed { i, a ->
                    when (a) {
                        null -> q.bindNull(i + 1)
                        is Long -> q.bindLong(i + 1, a)
                        is Double -> q.bindDouble(i + 1, a)
                        is ByteArray -> q.bindBlob(i + 1, a)
                        else -> q.bindString(i + 1, a.toString())
                    }
                }
                android.database.sqlite.SQLiteCursor(driver, table, q)
            }, query.sql, null, "", signal)
        }
        override fun beginTransaction() = db.beginTransaction()
        override fun setTransactionSuccessful() = db.setTransactionSuccessful()
        override fun endTransaction() = db.endTransaction()
        override fun inTransaction() = db.inTransaction()
        override fun close() = db.close()
    }

    private class Statement(val st: SQLiteStatement, val sql: String, val owner: Db) : SupportSQLiteStatement {
        override fun bindNull(index: Int) = st.bindNull(index)
        override fun bindLong(index: Int, value: Long) = st.bindLong(index, value)
        override fun bindDouble(index: Int, value: Double) = st.bindDouble(index, value)
        override fun bindString(index: Int, value: String) = st.bindString(index, value)
        override fun bindBlob(index: Int, value: ByteArray) = st.bindBlob(index, value)
        override fun execute() { st.execute(); owner.onWrite?.invoke(sql) }
        override fun executeUpdateDelete() = st.executeUpdateDelete().also { owner.onWrite?.invoke(sql) }
        override fun executeInsert() = st.executeInsert().also { owner.onWrite?.invoke(sql) }
    }
}
