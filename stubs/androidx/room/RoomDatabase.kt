// Stand-in for androidx.room:room-runtime (AAR-only): runs the generated code's SQL on android.database.sqlite.
package androidx.room

import android.content.Context
import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

object Room {
    @JvmStatic
    fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String?) =
        RoomDatabase.Builder(context, klass, name)
}

class DatabaseConfiguration(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val sqliteOpenHelperFactory: SupportSQLiteOpenHelper.Factory,
)

abstract class RoomDatabase {
    @JvmField var mDatabase: SupportSQLiteDatabase? = null
    @JvmField var mCallbacks: List<Callback>? = null
    lateinit var openHelper: SupportSQLiteOpenHelper
        private set
    lateinit var invalidationTracker: InvalidationTracker
        private set

    /** All statements of one database run on this one thread, as SQLite transactions are thread-bound. */
    val dispatcher = Executors.newSingleThreadExecutor { Thread(it, "room-db").apply { isDaemon = true } }
        .asCoroutineDispatcher()

    fun init(configuration: DatabaseConfiguration) {
        invalidationTracker = createInvalidationTracker()
        openHelper = createOpenHelper(configuration)
    }

    protected abstract fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper
    protected abstract fun createInvalidationTracker(): InvalidationTracker
    open fun getAutoMigrations(autoMigrationSpecs: Map<Class<*>, Any>): List<Migration> = emptyList()
    open fun getRequiredAutoMigrationSpecs(): Set<Class<*>> = emptySet()
    protected open fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = emptyMap()

    protected fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) {
        (db as? FrameworkSQLiteOpenHelperFactory.Db)?.onWrite = { sql ->
            invalidationTracker.markDirty(sql)
            if (!db.inTransaction()) invalidationTracker.flush()
        }
    }

    private val db get() = openHelper.writableDatabase

    fun compileStatement(sql: String): SupportSQLiteStatement = db.compileStatement(sql)
    fun query(query: SupportSQLiteQuery, signal: CancellationSignal?): Cursor = db.query(query, signal)
    fun beginTransaction() = db.beginTransaction()
    fun setTransactionSuccessful() = db.setTransactionSuccessful()
    fun endTransaction() {
        db.endTransaction()
        if (!db.inTransaction()) invalidationTracker.flush()
    }
    fun inTransaction() = db.inTransaction()
    fun close() = openHelper.close()

    abstract class Callback {
        open fun onCreate(db: SupportSQLiteDatabase) {}
        open fun onOpen(db: SupportSQLiteDatabase) {}
        open fun onDestructiveMigration(db: SupportSQLiteDatabase) {}
    }

    class Builder<T : RoomDatabase>(private val context: Context, private val klass: Class<T>, private val name: String?) {
        fun fallbackToDestructiveMigration() = this
        fun fallbackToDestructiveMigrationOnDowngrade() = this
        fun build(): T {
            val db = Class.forName(klass.name + "_Impl").getDeclaredConstructor().newInstance() as T
            db.init(DatabaseConfiguration(context, name, FrameworkSQLiteOpenHelperFactory()))
            return db
        }
    }
}

suspend fun <R> RoomDatabase.withTransaction(block: suspend () -> R): R = withContext(dispatcher) {
    beginTransaction()
    try {
        block().also { setTransactionSuccessful() }
    } finally {
        endTransaction()
    }
}
