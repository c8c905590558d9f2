/*
 * Keeps a set of sign strings in the signs table, whose value column is the primary key. saveSigns
 * inserts each string, hasSign checks for an exact match, and clear empties the table.
 */
package storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

class SignStore(private val dbHelper: SsoDatabaseHelper) : SignRepository {
    override fun saveSigns(signs: ArrayList<String>) {
        signs.forEach { item ->
            val values = ContentValues().apply {
                put("value", item)
            }
            // Each string is inserted on its own, without a transaction. A duplicate replaces the
            // existing row, so repeated strings leave a single row.
            dbHelper.writableDatabase.insertWithOnConflict(
                "signs",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )
        }
    }

    override fun hasSign(sign: String): Boolean {
        val db = dbHelper.readableDatabase
        db.query("signs",null,"value = ?", arrayOf(sign),null, null,null)?.use { cursor ->
            if (cursor.count > 0) {
                return true
            }
        }
        return false
    }

    override fun clear() {
        dbHelper.writableDatabase.delete(
            "signs",
            null,
            null
        )
    }
}
