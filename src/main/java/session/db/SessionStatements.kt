package session.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class ClearAllSessionsStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM session"
}

class RemoveNotActiveStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM session WHERE isActive = 0"
}
