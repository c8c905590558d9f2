/*
 * Stores and reads queued error events in the error_events table through Room, offering each
 * operation either as a suspending call that takes a Continuation or as a Flow. Writes go through
 * CoroutinesRoom.execute with the transaction flag set, and wrap their statement in begin,
 * mark-successful and end, so a thrown exception rolls the change back. One-shot reads acquire a
 * pooled RoomSQLiteQuery and release it after their single run. Flow reads keep their query until
 * the callable is finalized, because Room reruns that query whenever error_events changes. Rows
 * are mapped by column name into ErrorEventEntity, and the event blob is decoded by the shared
 * converter.
 */
package ru.telvolin.analytics.sdk.emitter.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import converter.EventRecordConverter;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;

import app.analytics.model.EventRecord;
import app.entity.ErrorEventEntity;

import adapters.ErrorEventInsertAdapter;
import adapters.ErrorEventUpdateAdapter;
import adapters.ResetSendingStatusQuery;
import adapters.DeleteWithSmallestIdQuery;
import adapters.RemoveByIdQuery;
import adapters.ClearAllErrorsQuery;

/**
 * Implements ErrorEventDao against one RoomDatabase; every field is set once at construction and
 * shared by all calls, including calls running concurrently on Room's executors.
 */
public final class ErrorEventDaoImpl
        implements ErrorEventDao {

    /**
     * Database that every query and transaction runs on; each write pairs beginTransaction and
     * endTransaction on it through a try/finally.
     */
    public final RoomDatabase database;
    /**
     * Receives this DAO as well as the database, and is used only by insert.
     */
    public final ErrorEventInsertAdapter insertionAdapter;
    /**
     * Turns the event blob column into an EventRecord in every row mapper below; as a field
     * initializer it is set before the constructor body runs, so it already exists when the
     * adapters are handed this.
     */
    public final EventRecordConverter converter = new EventRecordConverter();
    /**
     * Used by update for one entity and by updateList for many.
     */
    public final ErrorEventUpdateAdapter updateAdapter;
    /**
     * These four statement holders are acquired for one execution and released in a finally block,
     * so each holder gets its statement back even when execution throws.
     */
    public final ClearAllErrorsQuery clearAllErrorsStatement;
    public final DeleteWithSmallestIdQuery deleteWithSmallestIdStatement;
    public final RemoveByIdQuery removeByIdStatement;
    public final ResetSendingStatusQuery resetSendingStatusStatement;

    /**
     * Accepts the app's AnalyticsDatabase but stores it as a plain RoomDatabase; each adapter and
     * statement holder is bound to that same instance.
     */
    public ErrorEventDaoImpl(AnalyticsDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new ErrorEventInsertAdapter(this, roomDatabase);
        this.updateAdapter = new ErrorEventUpdateAdapter(this, roomDatabase);
        this.resetSendingStatusStatement = new ResetSendingStatusQuery(roomDatabase);
        this.deleteWithSmallestIdStatement = new DeleteWithSmallestIdQuery(roomDatabase);
        this.removeByIdStatement = new RemoveByIdQuery(roomDatabase);
        this.clearAllErrorsStatement = new ClearAllErrorsQuery(roomDatabase);
    }

    @Override
    public Object insert(
            ErrorEventEntity errorEventEntity,
            Continuation<? super Long> continuation
    ) {
        // Runs the callable on Room's background executor with the transaction flag true, and
        // delivers through the continuation the row id that the insert adapter returns.
        return CoroutinesRoom.execute(
                this.database,
                true,
                new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        // This 0 is never returned on failure: if the insert throws, the exception
                        // propagates past the return after endTransaction has rolled back.
                        long id = 0L;
                        database.beginTransaction();

                        try {
                            id = insertionAdapter.insertAndReturnId(errorEventEntity);
                            // Marking success before endTransaction is what makes the insert
                            // commit; if insertAndReturnId throws, this line is skipped and
                            // endTransaction rolls back.
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }

                        return id;
                    }
                },
                continuation
        );
    }

    // Runs the interface's default implementation inside a transaction.
    @Override
    public Object insertWithLimit(
            ErrorEventEntity errorEventEntity,
            int limit,
            Continuation<? super Long> continuation
    ) {
        // withTransaction suspends until the block finishes, commits if it returns normally and
        // rolls back if it throws, so every DAO call the default body makes succeeds or fails
        // together.
        return RoomDatabaseKt.withTransaction(
                this.database,
                innerCont -> fetchInsertWithLimit(errorEventEntity, limit, innerCont),
                continuation
        );
    }

    @Override
    public Object update(
            ErrorEventEntity errorEventEntity,
            Continuation<? super Unit> continuation
    ) {
        // Writes one entity through updateAdapter inside its own transaction; the caller gets Unit
        // once the commit is done.
        return CoroutinesRoom.execute(
                this.database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        database.beginTransaction();

                        try {
                            updateAdapter.handle(errorEventEntity);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }

                        // Unit.INSTANCE is the value a Kotlin suspend function returning Unit
                        // hands back through its continuation.
                        return (Unit) Unit.INSTANCE;
                    }
                },
                continuation
        );
    }

    @Override
    public Object updateList(
            List<ErrorEventEntity> errorEvents,
            Continuation<? super Unit> continuation
    ) {
        // All entities in the list are updated in one transaction, so an exception part way
        // through leaves none of them changed.
        return CoroutinesRoom.execute(
                this.database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        database.beginTransaction();

                        try {
                            updateAdapter.handleMultiple(errorEvents);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }

                        return (Unit) Unit.INSTANCE;
                    }
                },
                continuation
        );
    }

    @Override
    public Object removeById(long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                this.database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // The statement is acquired and bound before the transaction opens, and
                        // the finally releases it even when executeUpdateDelete throws.
                        SupportSQLiteStatement byIdStatement = removeByIdStatement.acquire();
                        // SQLite binding indexes start at 1, so the id fills the statement's first
                        // placeholder.
                        byIdStatement.bindLong(1, id);
                        database.beginTransaction();

                        try {
                            byIdStatement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            // Returning inside try still runs the finally, so endTransaction
                            // commits and the statement is released after success has been marked.
                            return (Unit) Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            removeByIdStatement.release(byIdStatement);
                        }
                    }
                },
                continuation
        );
    }

    @Override
    public Object removeByIds(
            List<Long> ids,
            Continuation<? super Unit> continuation
    ) {
        return CoroutinesRoom.execute(
                this.database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // Builds an IN list with one placeholder per id: ids [5, 7, 9] give DELETE
                        // FROM error_events WHERE id IN (?,?,?). It is compiled afresh on every
                        // call because the placeholder count varies.
                        StringBuilder builder = StringUtil.newStringBuilder();
                        builder.append("DELETE FROM error_events WHERE id IN (");
                        StringUtil.appendPlaceholders(builder, ids.size());
                        builder.append(")");

                        SupportSQLiteStatement compiledStatement
                                = database.compileStatement(builder.toString());
                        // The index starts at 1 and advances once per id, so each value lands on
                        // its own placeholder in list order; a null id binds NULL, which IN never
                        // matches.
                        int index = 1;
                        Iterator itr = ids.iterator();

                        while (itr.hasNext()) {
                            Long entity = (Long) itr.next();
                            if (entity == null) {
                                compiledStatement.bindNull(index++);
                            } else {
                                compiledStatement.bindLong(index++, entity);
                            }
                        }

                        // Only the execution runs inside the transaction; compiling and binding
                        // happen before it opens.
                        database.beginTransaction();

                        try {
                            compiledStatement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }

                        return (Unit) Unit.INSTANCE;
                    }
                },
                continuation
        );
    }

    @Override
    public Object updateIsSendingStatus(
            List<Long> ids,
            Continuation<? super Unit> continuation
    ) {
        return CoroutinesRoom.execute(
                this.database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        StringBuilder builder = StringUtil.newStringBuilder();
                        // Uses the same placeholder scheme as removeByIds: ids [3, 4] set
                        // is_sending to 1 on the rows with id 3 and 4, and every other row keeps
                        // its value.
                        builder.append("UPDATE error_events SET is_sending = 1 where id IN (");
                        StringUtil.appendPlaceholders(builder, ids.size());
                        builder.append(")");

                        SupportSQLiteStatement compiledStatement
                                = database.compileStatement(builder.toString());
                        int index = 1;
                        Iterator itr = ids.iterator();

                        while (itr.hasNext()) {
                            Long entity = (Long) itr.next();
                            if (entity == null) {
                                compiledStatement.bindNull(index++);
                            } else {
                                compiledStatement.bindLong(index++, entity);
                            }
                        }

                        database.beginTransaction();

                        try {
                            compiledStatement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }

                        return (Unit) Unit.INSTANCE;
                    }
                },
                continuation
        );
    }

    // Runs the interface's default implementation inside a transaction.
    @Override
    public Object getSendingEvents(Continuation<? super List<ErrorEventEntity>> continuation) {
        // The list the default body produces reaches the caller only after the surrounding
        // transaction has committed.
        return RoomDatabaseKt.withTransaction(
                this.database,
                innerCont -> fetchSendingEvents(innerCont),
                continuation
        );
    }

    @Override
    public Flow<List<ErrorEventEntity>> getAllFlow() {
        // Acquired once per getAllFlow call and reused by every emission of the returned Flow; it
        // is released only in finalize below.
        final RoomSQLiteQuery roomSQL = RoomSQLiteQuery.acquire("SELECT * FROM error_events", 0);
        // The false flag means no transaction. Listing error_events makes Room rerun call() and
        // emit a fresh list after each write that invalidates that table.
        return CoroutinesRoom.createFlow(
                this.database,
                false,
                new String[]{"error_events"},
                new Callable<List<ErrorEventEntity>>() {
                    @Override
                    public List<ErrorEventEntity> call() throws Exception {
                        Cursor cursor = DBUtil.query(database, roomSQL, false, null);
                        try {
                            // Columns are found by name, so the mapping does not depend on the
                            // column order of SELECT *; getColumnIndexOrThrow throws if a column
                            // is absent.
                            int eventIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int attemptNumberIndex
                                    = CursorUtil.getColumnIndexOrThrow(
                                    cursor,
                                    "attempt_number"
                            );
                            int isSendingIndex
                                    = CursorUtil.getColumnIndexOrThrow(
                                    cursor,
                                    "is_sending"
                            );

                            // Pre-sizing to the cursor's row count avoids growing the list while
                            // rows are added.
                            List<ErrorEventEntity> result = new ArrayList(cursor.getCount());
                            while (cursor.moveToNext()) {
                                // A NULL event column is handed to the converter as null rather
                                // than as an empty array.
                                byte[] _tmp = cursor.isNull(eventIndex) ? null : cursor.getBlob(eventIndex);
                                EventRecord _tmpEventRecord = converter.fromBytes(_tmp);

                                long _tmpId = cursor.getLong(idIndex);
                                long _tmpAttemptNumber = cursor.getLong(attemptNumberIndex);
                                // is_sending is read as an integer, and any nonzero value maps to
                                // true.
                                boolean _tmpIsSending = cursor.getInt(isSendingIndex) != 0;

                                ErrorEventEntity item = new ErrorEventEntity(
                                        _tmpEventRecord,
                                        _tmpId,
                                        _tmpAttemptNumber,
                                        _tmpIsSending
                                );
                                result.add(item);
                            }

                            return result;
                        } finally {
                            // The cursor is closed after every run, while the query stays acquired
                            // for the next rerun.
                            cursor.close();
                        }
                    }

                    @Override
                    public final void finalize() {
                        // Releasing here, rather than after call(), keeps the query alive for
                        // reruns; it goes back to Room's pool only when the callable is collected.
                        roomSQL.release();
                    }
                }
        );
    }

    @Override
    public Flow<List<ErrorEventEntity>> getByOffsetFlow(final int offset, final int limit) {
        final RoomSQLiteQuery roomSQL = RoomSQLiteQuery.acquire(
                "SELECT * FROM error_events LIMIT ? OFFSET ?", 2);

        // limit binds first and offset second to match the placeholders in the SQL. With offset 20
        // and limit 10, up to 10 rows after the first 20 are returned; without ORDER BY, which
        // rows those are follows SQLite's scan order.
        roomSQL.bindLong(1, limit);
        roomSQL.bindLong(2, offset);

        // The bound values stay fixed for the life of this Flow, so moving to another page needs a
        // new getByOffsetFlow call.
        return CoroutinesRoom.createFlow(
                database,
                false,
                new String[]{"error_events"},
                new Callable<List<ErrorEventEntity>>() {
                    @Override
                    public List<ErrorEventEntity> call() throws Exception {
                        Cursor cursor = DBUtil.query(database, roomSQL, false, null);
                        try {
                            int eventIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int attemptNumberIndex
                                    = CursorUtil.getColumnIndexOrThrow(cursor, "attempt_number");
                            int isSendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_sending");

                            List<ErrorEventEntity> result = new ArrayList(cursor.getCount());
                            while (cursor.moveToNext()) {
                                byte[] _tmp = cursor.isNull(eventIndex) ? null : cursor.getBlob(eventIndex);
                                EventRecord _tmpEventRecord = converter.fromBytes(_tmp);

                                long _tmpId = cursor.getLong(idIndex);
                                long _tmpAttemptNumber = cursor.getLong(attemptNumberIndex);
                                boolean _tmpIsSending = cursor.getInt(isSendingIndex) != 0;

                                ErrorEventEntity item = new ErrorEventEntity(
                                        _tmpEventRecord,
                                        _tmpId,
                                        _tmpAttemptNumber,
                                        _tmpIsSending
                                );
                                result.add(item);
                            }

                            return result;
                        } finally {
                            cursor.close();
                        }
                    }

                    @Override
                    public final void finalize() {
                        roomSQL.release();
                    }
                }
        );
    }

    @Override
    public Object getById(long id, Continuation<? super ErrorEventEntity> continuation) {
        final RoomSQLiteQuery roomSQL = RoomSQLiteQuery.acquire(
                "SELECT * FROM error_events WHERE id =?", 1);
        roomSQL.bindLong(1, id);

        // One-shot read without a transaction, started with a cancellation signal; the callable
        // runs once per getById call.
        return CoroutinesRoom.execute(
                this.database,
                false,
                DBUtil.createCancellationSignal(),
                new Callable<ErrorEventEntity>() {
                    @Override
                    public ErrorEventEntity call() throws Exception {
                        Cursor cursor = DBUtil.query(database, roomSQL, false, null);
                        try {
                            int eventIndex
                                    = CursorUtil.getColumnIndexOrThrow(cursor, "event");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int attemptNumberIndex
                                    = CursorUtil.getColumnIndexOrThrow(cursor, "attempt_number");
                            int isSendingIndex
                                    = CursorUtil.getColumnIndexOrThrow(cursor, "is_sending");

                            ErrorEventEntity entity = null;

                            // Only the first row is read; when no row has this id, the entity
                            // stays null and the caller receives null.
                            if (cursor.moveToFirst()) {
                                byte[] _tmp = cursor.isNull(eventIndex) ? null : cursor.getBlob(eventIndex);
                                EventRecord _tmpEventRecord = converter.fromBytes(_tmp);

                                long _tmpId = cursor.getLong(idIndex);
                                long _tmpAttemptNumber = cursor.getLong(attemptNumberIndex);
                                boolean _tmpIsSending = cursor.getInt(isSendingIndex) != 0;

                                entity = new ErrorEventEntity(
                                        _tmpEventRecord,
                                        _tmpId,
                                        _tmpAttemptNumber,
                                        _tmpIsSending
                                );
                            }

                            return entity;
                        } finally {
                            cursor.close();
                            // Released right after the single run, unlike the Flow variants, which
                            // release in finalize.
                            roomSQL.release();
                        }
                    }
                },
                continuation
        );
    }

    @Override
    public Flow<ErrorEventEntity> getByIdFlow(long id) {
        final RoomSQLiteQuery roomSQL = RoomSQLiteQuery.acquire(
                "SELECT * FROM error_events WHERE id =?", 1);
        roomSQL.bindLong(1, id);

        // Re-emits after any write to error_events, including writes to other rows, and emits null
        // whenever no row with this id exists.
        return CoroutinesRoom.createFlow(
                this.database,
                false,
                new String[]{"error_events"},
                new Callable<ErrorEventEntity>() {
                    @Override
                    public ErrorEventEntity call() throws Exception {
                        Cursor cursor = DBUtil.query(database, roomSQL, false, null);
                        try {
                            int eventIndex
                                    = CursorUtil.getColumnIndexOrThrow(cursor, "event");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int attemptNumberIndex
                                    = CursorUtil.getColumnIndexOrThrow(cursor, "attempt_number");
                            int isSendingIndex
                                    = CursorUtil.getColumnIndexOrThrow(cursor, "is_sending");

                            ErrorEventEntity entity = null;

                            if (cursor.moveToFirst()) {
                                byte[] _tmp = cursor.isNull(eventIndex) ? null : cursor.getBlob(eventIndex);

                                EventRecord _tmpEventRecord = converter.fromBytes(_tmp);
                                long _tmpId = cursor.getLong(idIndex);
                                long _tmpAttemptNumber = cursor.getLong(attemptNumberIndex);
                                boolean _tmpIsSending = cursor.getInt(isSendingIndex) != 0;

                                entity = new ErrorEventEntity(
                                        _tmpEventRecord,
                                        _tmpId,
                                        _tmpAttemptNumber,
                                        _tmpIsSending
                                );
                            }

                            return entity;
                        } finally {
                            cursor.close();
                        }
                    }

                    @Override
                    public final void finalize() {
                        roomSQL.release();
                    }
                }
        );
    }

    @Override
    public Object deleteWithSmallestId(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                this.database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // Nothing is bound here, so the statement runs exactly as the holder
                        // defines it, inside its own transaction.
                        SupportSQLiteStatement byIdStatement = deleteWithSmallestIdStatement.acquire();
                        database.beginTransaction();

                        try {
                            byIdStatement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            return (Unit) Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            deleteWithSmallestIdStatement.release(byIdStatement);
                        }
                    }
                },
                continuation
        );
    }

    @Override
    public Object clearAllErrors(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                this.database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // As in deleteWithSmallestId, no parameters are bound; the same commit and
                        // release order applies.
                        SupportSQLiteStatement byIdStatement = clearAllErrorsStatement.acquire();
                        database.beginTransaction();

                        try {
                            byIdStatement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            return (Unit) Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            clearAllErrorsStatement.release(byIdStatement);
                        }
                    }
                },
                continuation
        );
    }

    @Override
    public Object resetSendingStatus(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                this.database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() throws Exception {
                        // Runs the holder's statement in a transaction; getNotSentCountFlow and
                        // other table observers re-emit after it commits.
                        SupportSQLiteStatement byIdStatement = resetSendingStatusStatement.acquire();
                        database.beginTransaction();

                        try {
                            byIdStatement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            return (Unit) Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            resetSendingStatusStatement.release(byIdStatement);
                        }
                    }
                },
                continuation
        );
    }

    @Override
    public Flow<Integer> getCountFlow() {
        final RoomSQLiteQuery roomSQL = RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM error_events", 0);

        // Emits a new count after each write to error_events, for as long as the Flow is
        // collected.
        return CoroutinesRoom.createFlow(
                this.database,
                false,
                new String[]{"error_events"},
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        Cursor cursor = DBUtil.query(database, roomSQL, false, null);
                        try {
                            Integer result = null;
                            // The guard leaves null only when no row or a NULL is read. COUNT(*)
                            // always yields one row, so an empty table gives 0, not null.
                            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                result = cursor.getInt(0);
                            }

                            return result;
                        } finally {
                            cursor.close();
                        }
                    }

                    @Override
                    public final void finalize() {
                        roomSQL.release();
                    }
                }
        );
    }

    @Override
    public Flow<Integer> getNotSentCountFlow() {
        // Counts only rows whose is_sending is 0, so rows flagged by updateIsSendingStatus drop
        // out of this count.
        final RoomSQLiteQuery roomSQL = RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM error_events WHERE is_sending = 0", 0);
        return CoroutinesRoom.createFlow(
                this.database,
                false,
                new String[]{"error_events"},
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        Cursor _cursor = DBUtil.query(database, roomSQL, false, null);
                        try {
                            Integer _result;
                            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                                _result = _cursor.getInt(0);
                            } else {
                                _result = null;
                            }

                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    public final void finalize() {
                        roomSQL.release();
                    }
                }
        );
    }

    @Override
    public Object getCount(Continuation<? super Integer> continuation) {
        // One-shot version of getCountFlow; the query is released in the callable's finally
        // because it runs only once.
        final RoomSQLiteQuery roomSQL = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM error_events", 0);
        return CoroutinesRoom.execute(
                this.database,
                false,
                DBUtil.createCancellationSignal(),
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        Cursor cursor = DBUtil.query(database, roomSQL, false, null);
                        try {
                            Integer result = null;
                            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                                result = cursor.getInt(0);
                            }

                            return result;
                        } finally {
                            cursor.close();
                            roomSQL.release();
                        }
                    }
                },
                continuation
        );
    }

    @Override
    public Object getNotSent(Continuation<? super List<ErrorEventEntity>> continuation) {
        // Returns unsent rows sorted by id: unsent rows with ids 9, 2 and 5 come back as 2, 5, 9.
        final RoomSQLiteQuery roomSQL = RoomSQLiteQuery.acquire(
                "SELECT * FROM error_events WHERE is_sending = 0 ORDER BY id ASC", 0);
        return CoroutinesRoom.execute(
                this.database,
                false,
                DBUtil.createCancellationSignal(),
                new Callable<List<ErrorEventEntity>>() {
                    @Override
                    public List<ErrorEventEntity> call() throws Exception {
                        Cursor _cursor = DBUtil.query(database, roomSQL, false, null);
                        try {
                            int _cursorIndexOfEvent
                                    = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
                            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            int _cursorIndexOfAttemptNumber
                                    = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number");
                            int _cursorIndexOfIsSending
                                    = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending");

                            List<ErrorEventEntity> _result = new ArrayList(_cursor.getCount());

                            while (_cursor.moveToNext()) {
                                byte[] _tmpEvent = null;
                                // Same NULL handling as the other mappers: a NULL event column
                                // reaches the converter as null.
                                if (!_cursor.isNull(_cursorIndexOfEvent)) {
                                    _tmpEvent = _cursor.getBlob(_cursorIndexOfEvent);
                                }

                                EventRecord _tmpEvent_ = converter.fromBytes(_tmpEvent);
                                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                                long _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber);
                                boolean _tmpIsSending = _cursor.getInt(_cursorIndexOfIsSending) != 0;

                                ErrorEventEntity _item = new ErrorEventEntity(_tmpEvent_, _tmpId, _tmpAttemptNumber, _tmpIsSending);
                                _result.add(_item);
                            }

                            return _result;
                        } finally {
                            _cursor.close();
                            roomSQL.release();
                        }
                    }
                },
                continuation
        );
    }

    /**
     * Passes this as the receiver, so any DAO method the interface's default body calls dispatches
     * to this class's overrides, and runs inside the withTransaction block of insertWithLimit.
     */
    private final Object fetchInsertWithLimit(
            ErrorEventEntity errorEventEntity,
            int limit,
            Continuation<? super Long> cont
    ) {
        return ErrorEventDao.DefaultImpls.insertWithLimit(
                ErrorEventDaoImpl.this,
                errorEventEntity,
                limit,
                cont
        );
    }

    /**
     * Passes this as the receiver, so the default body's DAO calls reach this instance's overrides
     * inside the transaction that getSendingEvents opens.
     */
    private final Object fetchSendingEvents(Continuation<? super List<ErrorEventEntity>> cont) {
        return ErrorEventDao.DefaultImpls.getSendingEvents(
                ErrorEventDaoImpl.this,
                cont
        );
    }

}
