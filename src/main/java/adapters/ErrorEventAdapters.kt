package adapters

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.entity.ErrorEventEntity
import converter.EventRecordConverter
import ru.telvolin.analytics.sdk.emitter.dao.ErrorEventDaoImpl

class ErrorEventInsertAdapter(owner: ErrorEventDaoImpl, db: RoomDatabase) : EntityInsertionAdapter<ErrorEventEntity>(db) {
    override fun createQuery() =
        "INSERT OR ABORT INTO `error_events` (`event`,`id`,`attempt_number`,`is_sending`) VALUES (?,nullif(?, 0),?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: ErrorEventEntity) = bindEvent(statement, entity)
}

class ErrorEventUpdateAdapter(owner: ErrorEventDaoImpl, db: RoomDatabase) : EntityDeletionOrUpdateAdapter<ErrorEventEntity>(db) {
    override fun createQuery() =
        "UPDATE OR ABORT `error_events` SET `event` = ?,`id` = ?,`attempt_number` = ?,`is_sending` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: ErrorEventEntity) {
        bindEvent(statement, entity)
        statement.bindLong(5, entity.eventId)
    }
}

private fun bindEvent(statement: SupportSQLiteStatement, entity: ErrorEventEntity) {
    statement.bindBlob(1, EventRecordConverter.toBytes(entity.event))
    statement.bindLong(2, entity.eventId)
    statement.bindLong(3, entity.attemptNumber)
    statement.bindLong(4, if (entity.isSending) 1 else 0)
}

class RemoveByIdQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM error_events WHERE id = ?"
}

class ResetSendingStatusQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "UPDATE error_events SET is_sending = 0"
}

class DeleteWithSmallestIdQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM error_events WHERE id IN (SELECT id FROM error_events ORDER BY id LIMIT 1)"
}

class ClearAllErrorsQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM error_events"
}
