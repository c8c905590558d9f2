/*
 * Creates and versions the SQLite database that holds the events and signs tables. onCreate builds
 * both tables plus an index on event creation time. Any version change drops both tables and
 * rebuilds them, discarding every stored event and sign.
 */
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SsoDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "ru.telvolin.sso", null, 2) {
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            """CREATE TABLE events (
                _id INTEGER PRIMARY KEY,
                created_at INTEGER NOT NULL,
                json TEXT NOT NULL,
                is_sent INTEGER default 0 NOT NULL)
            """
        )
        // Supports the created_at ordering used by both event queries in EventStore.
        db?.execSQL(
            """
            CREATE INDEX idx_events_created_at ON events(created_at);
        """
        )
        db?.execSQL("""CREATE TABLE signs (
                value TEXT PRIMARY KEY)    
            """)
    }

    /**
     * Called when the stored version is older than 2; existing rows are not migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.execSQL("DROP TABLE IF EXISTS events")
        db?.execSQL("DROP TABLE IF EXISTS signs")
        onCreate(db)
    }
}
