/*
 * Stores logged events as a queue in the SQLite events table. saveEvent inserts each message as a
 * JSON row marked unsent, and getUnsentEvents reads back the oldest unsent rows in batches.
 * markEventSent flips a row's flag, and deleteSentEvents purges only the flagged rows. Row ids
 * come from a lazily built generator, which is seeded when saveEvent first runs.
 */
package storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import analytics.event.Event
import app.logging.LogMessage

/**
 * Caps the rows one getUnsentEvents call returns; any further unsent rows arrive on later calls.
 */
private const val BATCH_SIZE = 100

class EventStore(private val dbHelper: SsoDatabaseHelper, startId: Int) : EventQueue {

    // Ids continue from the newest event that is not sent yet.
    private val idGenerator by lazy { IdGenerator(findNewestUnsentId(), startId) }
    override fun getUnsentEvents(): List<Event> {
        val db = dbHelper.readableDatabase
        val cursor = db.query(
            "events",
            arrayOf(
                "_id",
                "created_at",
                "json",
                "is_sent",
            ),
            "is_sent = ?",
            arrayOf("0"),
            null,
            null,
            "created_at ASC LIMIT $BATCH_SIZE"
        )
        // A null cursor yields an empty list, and use closes the cursor even if a column lookup
        // throws.
        return cursor?.use { c ->
            buildList {
                while (c.moveToNext()) {
                    val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                    val createdAt = c.getLong(c.getColumnIndexOrThrow("created_at"))
                    // The flag is stored as the integer 0 or 1; the query filter means it is
                    // always 0 here.
                    val isSent = c.getInt(c.getColumnIndexOrThrow("is_sent"))
                    val json = c.getString(c.getColumnIndexOrThrow("json"))
                    add(
                        Event(
                            id = id,
                            createdAt = createdAt,
                            isSent = isSent == 1,
                            json = json,
                        )
                    )
                }
            }
        } ?: emptyList()
    }

    override fun deleteSentEvents() {
        val db = dbHelper.writableDatabase
        db.delete(
            "events",
            "is_sent = ?",
            arrayOf("1")
        )
    }

    override fun saveEvent(message: LogMessage) {
        val values = ContentValues().apply {
            put("_id", idGenerator.nextId())
            put("created_at", System.currentTimeMillis())
            put("json", message.toJson())
            put("is_sent", 0)
        }
        // If the generator yields an id already in the table, the old row is overwritten instead
        // of the insert failing.
        dbHelper.writableDatabase.insertWithOnConflict(
            "events",
            null,
            values,
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /**
     * An unknown id matches no rows and changes nothing.
     */
    override fun markEventSent(id: Long) {
        val db = dbHelper.writableDatabase
        db.update("events", ContentValues().apply {
            put("is_sent", 1)
        }, "_id = ?", arrayOf(id.toString()))
    }

    /**
     * Picks the unsent row with the latest created_at, not the largest id. Returns 0 when no
     * unsent row exists or its id is NULL.
     */
    private fun findNewestUnsentId(): Int {
        val db = dbHelper.readableDatabase
        db.query(
            "events",
            arrayOf("_id"),
            "is_sent = ?",
            arrayOf("0"),
            null,
            null,
            "created_at DESC LIMIT 1"
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val idIndex = cursor.getColumnIndexOrThrow("_id")
                if (!cursor.isNull(idIndex)) {
                    return cursor.getInt(idIndex)
                }
            }
        }
        return 0
    }
}
