// Stand-in for androidx.room.RoomOpenHelper: creates the schema, destructive on version change.
package androidx.room

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

class RoomOpenHelper(
    configuration: DatabaseConfiguration,
    private val delegate: Delegate,
    private val identityHash: String,
    legacyHash: String,
) : SupportSQLiteOpenHelper.Callback(delegate.version) {

    override fun onCreate(db: SupportSQLiteDatabase) {
        delegate.createAllTables(db)
        delegate.onCreate(db)
    }

    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        delegate.dropAllTables(db)
        onCreate(db)
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        val result = delegate.onValidateSchema(db)
        check(result.isValid) { "Room schema mismatch: ${result.expectedFoundMsg}" }
        delegate.onOpen(db)
    }

    abstract class Delegate(@JvmField val version: Int) {
        abstract fun createAllTables(db: SupportSQLiteDatabase)
        abstract fun dropAllTables(db: SupportSQLiteDatabase)
        abstract fun onCreate(db: SupportSQLiteDatabase)
        abstract fun onOpen(db: SupportSQLiteDatabase)
        open fun onPreMigrate(db: SupportSQLiteDatabase) {}
        open fun onPostMigrate(db: SupportSQLiteDatabase) {}
        abstract fun onValidateSchema(db: SupportSQLiteDatabase): ValidationResult
    }

    class ValidationResult(@JvmField val isValid: Boolean, @JvmField val expectedFoundMsg: String?)
}
