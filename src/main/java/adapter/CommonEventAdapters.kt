package adapter

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.entity.CommonEventEntity
import converter.EventRecordConverter
import ru.telvolin.analytics.sdk.emitter.dao.CommonEventDaoImpl

class CommonEventInsertAdapter(owner: CommonEventDaoImpl, db: RoomDatabase) : EntityInsertionAdapter<CommonEventEntity>(db) {
    override fun createQuery() =
        "INSERT OR ABORT INTO `common_events` (`event`,`id`,`attempt_number`,`is_sending`) VALUES (?,nullif(?, 0),?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: CommonEventEntity) = bindEvent(statement, entity)
}

class CommonEventUpdateAdapter(owner: CommonEventDaoImpl, db: RoomDatabase) : EntityDeletionOrUpdateAdapter<CommonEventEntity>(db) {
    override fun createQuery() =
        "UPDATE OR ABORT `common_events` SET `event` = ?,`id` = ?,`attempt_number` = ?,`is_sending` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: CommonEventEntity) {
        bindEvent(statement, entity)
        statement.bindLong(5, entity.eventId)
    }
}

class CommonEventDeleteAdapter(db: RoomDatabase) : EntityDeletionOrUpdateAdapter<CommonEventEntity>(db) {
    override fun createQuery() = "DELETE FROM `common_events` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: CommonEventEntity) = statement.bindLong(1, entity.eventId)
}

private fun bindEvent(statement: SupportSQLiteStatement, entity: CommonEventEntity) {
    statement.bindBlob(1, EventRecordConverter.toBytes(entity.event))
    statement.bindLong(2, entity.eventId)
    statement.bindLong(3, entity.attemptNumber)
    statement.bindLong(4, if (entity.isSending) 1 else 0)
}

class DeleteByIdQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM common_events WHERE id = ?"
}

class ResetSendingQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "UPDATE common_events SET is_sending = 0"
}

class DeleteSmallestIdQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM common_events WHERE id IN (SELECT id FROM common_events ORDER BY id LIMIT 1)"
}

class ClearAllQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM common_events"
}
