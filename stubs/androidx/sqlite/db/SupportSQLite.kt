// Stand-in for androidx.sqlite's SupportSQLite API (AAR-only), backed by android.database.sqlite.
package androidx.sqlite.db

import android.content.Context
import android.database.Cursor
import android.os.CancellationSignal

interface SupportSQLiteProgram {
    fun bindNull(index: Int)
    fun bindLong(index: Int, value: Long)
    fun bindDouble(index: Int, value: Double)
    fun bindString(index: Int, value: String)
    fun bindBlob(index: Int, value: ByteArray)
}

interface SupportSQLiteStatement : SupportSQLiteProgram {
    fun execute()
    fun executeUpdateDelete(): Int
    fun executeInsert(): Long
}

interface SupportSQLiteQuery {
    val sql: String
    fun bindTo(statement: SupportSQLiteProgram)
}

interface SupportSQLiteDatabase {
    fun execSQL(sql: String)
    fun compileStatement(sql: String): SupportSQLiteStatement
    fun query(sql: String): Cursor
    fun query(query: SupportSQLiteQuery, signal: CancellationSignal?): Cursor
    fun beginTransaction()
    fun setTransactionSuccessful()
    fun endTransaction()
    fun inTransaction(): Boolean
    fun close()
}

interface SupportSQLiteOpenHelper {
    val writableDatabase: SupportSQLiteDatabase
    fun close()

    abstract class Callback(@JvmField val version: Int) {
        open fun onConfigure(db: SupportSQLiteDatabase) {}
        abstract fun onCreate(db: SupportSQLiteDatabase)
        abstract fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int)
        open fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = onUpgrade(db, oldVersion, newVersion)
        open fun onOpen(db: SupportSQLiteDatabase) {}
    }

    class Configuration(@JvmField val context: Context, @JvmField val name: String?, @JvmField val callback: Callback) {
        class Builder(private val context: Context) {
            private var name: String? = null
            private var callback: Callback? = null
            fun name(name: String?) = apply { this.name = name }
            fun callback(callback: Callback) = apply { this.callback = callback }
            fun build() = Configuration(context, name, callback!!)
        }

        companion object {
            @JvmStatic
            fun builder(context: Context) = Builder(context)
        }
    }

    fun interface Factory {
        fun create(configuration: Configuration): SupportSQLiteOpenHelper
    }
}
