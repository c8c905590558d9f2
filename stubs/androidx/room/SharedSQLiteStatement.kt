// Stand-in for androidx.room's statement adapters (SharedSQLiteStatement, entity insert/update/delete).
package androidx.room

import androidx.sqlite.db.SupportSQLiteStatement

abstract class SharedSQLiteStatement(@JvmField protected val database: RoomDatabase) {
    private var statement: SupportSQLiteStatement? = null

    protected abstract fun createQuery(): String

    @Synchronized
    fun acquire(): SupportSQLiteStatement = statement ?: database.compileStatement(createQuery()).also { statement = it }

    fun release(statement: SupportSQLiteStatement) {}
}

abstract class EntityInsertionAdapter<T>(database: RoomDatabase) : SharedSQLiteStatement(database) {
    protected abstract fun bind(statement: SupportSQLiteStatement, entity: T)

    fun insert(entity: T) {
        insertAndReturnId(entity)
    }

    fun insert(entities: Iterable<T>) = entities.forEach { insert(it) }

    fun insertAndReturnId(entity: T): Long {
        val stmt = acquire()
        try {
            bind(stmt, entity)
            return stmt.executeInsert()
        } finally {
            release(stmt)
        }
    }
}

abstract class EntityDeletionOrUpdateAdapter<T>(database: RoomDatabase) : SharedSQLiteStatement(database) {
    protected abstract fun bind(statement: SupportSQLiteStatement, entity: T)

    fun handle(entity: T): Int {
        val stmt = acquire()
        try {
            bind(stmt, entity)
            return stmt.executeUpdateDelete()
        } finally {
            release(stmt)
        }
    }

    fun handleMultiple(entities: Iterable<T>): Int = entities.sumOf { handle(it) }
}
