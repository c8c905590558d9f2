/*
 * Reads and writes rows of the session table for the analytics database and exposes each operation
 * as a Kotlin suspend function (an Object return plus a Continuation) or as a Flow. Deletes,
 * inserts and updates run through CoroutinesRoom.execute with the transaction flag set, and each
 * wraps its statement in an explicit begin, mark-successful and end sequence, so a failing
 * statement rolls back. One-shot reads run without a transaction and carry a cancellation signal.
 * Flow reads re-run their query whenever the session table is invalidated. Every row read maps the
 * same fourteen columns, by name, into a SessionEntity.
 */
package session.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;
import ru.telvolin.analytics.sdk.session.data.dao.SessionDao;

import session.SessionEntity;

/**
 * All reads and writes go through the one database passed to the constructor, so the shared
 * statements and adapters below are tied to that database and must not be reused with another.
 */
public final class SessionDaoImpl implements SessionDao {
    /**
     * Held as RoomDatabase even though the constructor takes AnalyticsDatabase, which must
     * therefore extend it. Every transaction, query and CoroutinesRoom call in this class uses
     * this reference.
     */
    public final RoomDatabase db;

    /**
     * Turns a SessionEntity into an INSERT OR REPLACE row. It is used only by insertSession,
     * inside that method's own transaction.
     */
    public final SessionInsertAdapter insertAdapter;

    /**
     * Applied by updateSession through handle(), which takes the entity whose row should be
     * rewritten.
     */
    public final SessionUpdateAdapter updateAdapter;

    /**
     * A reusable statement with one placeholder for sessionId. Callers must acquire it, bind it,
     * run it and then release it, or later acquirers cannot reuse it.
     */
    public final SessionDeleteStatement deleteSessionStatement;

    /**
     * A reusable statement with no parameters, run by clearAllSessions.
     */
    public final ClearAllSessionsStatement clearAllSessionsStatement;

    /**
     * A reusable statement with no parameters, run by removeAllNotActiveSession.
     */
    public final RemoveNotActiveStatement removeNotActiveStatement;

    /**
     * Builds each statement holder once against the same database, so every DAO call reuses them
     * instead of preparing SQL each time.
     */
    public SessionDaoImpl(final AnalyticsDatabase __db) {
        this.db = __db;
        this.insertAdapter = new SessionInsertAdapter(__db);
        this.updateAdapter = new SessionUpdateAdapter(__db);
        this.deleteSessionStatement = new SessionDeleteStatement(__db);
        this.clearAllSessionsStatement = new ClearAllSessionsStatement(__db);
        this.removeNotActiveStatement = new RemoveNotActiveStatement(__db);
    }

    /**
     * Deletes the session row whose sessionId matches. The Unit result only signals completion,
     * and the number of rows removed is discarded.
     */
    @Override
    public Object removeSessionBySessionId(final String sessionId,
                                           final Continuation<? super Unit> $completion) {
        // The true argument asks CoroutinesRoom to run the callable as a write inside a
        // transaction, and the suspended caller resumes once call() returns or throws.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquire comes before binding because the shared statement may be handed back
                // already compiled, and bindings from an earlier use are overwritten below.
                final SupportSQLiteStatement _stmt = deleteSessionStatement.acquire();
                // SQLite placeholder positions start at 1, and this statement has only one.
                int _argIndex = 1;
                // A null id is bound as SQL NULL. Since sessionId = NULL is never true in SQL, a
                // null argument deletes nothing and still completes normally.
                if (sessionId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, sessionId);
                }
                // The transaction starts after binding, so a binding failure never leaves a
                // transaction open.
                db.beginTransaction();
                try {
                    // Runs the DELETE. An exception here skips the success mark below, so
                    // endTransaction rolls the change back.
                    _stmt.executeUpdateDelete();
                    // Without this mark, endTransaction in the finally block would discard the
                    // delete even though no exception occurred.
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Ends the transaction on every path, committing only if it was marked
                    // successful just above.
                    db.endTransaction();
                    // Release happens last so the statement returns to the shared holder even when
                    // the delete threw. Skipping it would make every later acquire build a fresh
                    // statement.
                    deleteSessionStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Runs the shared no-argument statement held for clearing sessions, inside a write
     * transaction, and completes with Unit.
     */
    @Override
    public Object clearAllSessions(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // There is no parameter to bind, so the acquired statement goes straight into the
                // transaction.
                final SupportSQLiteStatement _stmt = clearAllSessionsStatement.acquire();
                db.beginTransaction();
                try {
                    // If this throws, the transaction is rolled back and the statement is still
                    // released in the finally block.
                    _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                    clearAllSessionsStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes one entity through the insert adapter. Because its SQL is INSERT OR REPLACE, a row
     * that conflicts on a unique or primary key is replaced rather than causing an error.
     */
    @Override
    public Object insertSession(final SessionEntity sessionEntity, final Continuation<? super Unit> $completion) {
        // The transaction flag is true, as in the other write methods, so the insert is not run as
        // a plain read.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The adapter manages its own statement, so only the transaction boundaries are
                // handled here.
                db.beginTransaction();
                try {
                    // Binds the entity's fourteen fields and executes. An exception skips the
                    // success mark, so the insert is rolled back.
                    insertAdapter.insert(sessionEntity);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Rewrites an existing session row from the given entity through the update adapter, and
     * completes with Unit.
     */
    @Override
    public Object updateSession(final SessionEntity sessionEntity,
                                final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // The number of updated rows that handle() returns is ignored, so an entity
                    // that matches no row completes just like one that matches.
                    updateAdapter.handle(sessionEntity);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Runs the shared statement held for removing inactive sessions. Like the other writes, it
     * commits only if executeUpdateDelete returns without throwing.
     */
    @Override
    public Object removeAllNotActiveSession(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = removeNotActiveStatement.acquire();
                db.beginTransaction();
                try {
                    // The count of removed rows is not returned to the caller.
                    _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                    removeNotActiveStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns the session with the highest sessionIndex, whether active or not, or null when the
     * table is empty.
     */
    @Override
    public Object getNewestSession(final Continuation<? super SessionEntity> $completion) {
        // DESC with LIMIT 1 picks the largest index. For rows with sessionIndex 1, 2 and 3, only
        // the row with 3 is read.
        final String _sql = "SELECT * FROM session ORDER BY sessionIndex DESC LIMIT 1";
        // The query has no parameters, hence the argument count of 0. The acquired query object
        // must be released after the single run, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal lets the cursor query be cancelled when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs the read outside a transaction, and the signal links cancellation of
        // the coroutine to the query.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<SessionEntity>() {
            @Override
            public SessionEntity call() throws Exception {
                // The false argument means the cursor is not copied before returning, and the
                // cancellation signal is not passed to this query call.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before any row is read. A
                    // missing column throws here instead of returning wrong data.
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
                    final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIndex");
                    final int _cursorIndexOfBackgroundTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeStart");
                    final int _cursorIndexOfBackgroundTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeout");
                    final int _cursorIndexOfBackgroundCount = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundCount");
                    final int _cursorIndexOfIsForeground = CursorUtil.getColumnIndexOrThrow(_cursor, "isForeground");
                    final int _cursorIndexOfSessionCountActionForCurrentSession = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountActionForCurrentSession");
                    final int _cursorIndexOfSessionCountForDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountForDevice");
                    final int _cursorIndexOfEventIndexInSession = CursorUtil.getColumnIndexOrThrow(_cursor, "eventIndexInSession");
                    final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
                    final int _cursorIndexOfSessionActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTime");
                    final int _cursorIndexOfSessionActiveTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTimeout");
                    final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
                    final int _cursorIndexOfLifetime = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetime");
                    // Declared final and assigned in exactly one branch, so every path either
                    // builds an entity or yields null.
                    final SessionEntity _result;
                    // moveToFirst returns false on an empty result, which is the only way this
                    // method returns null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpSessionId;
                        // Only sessionId is read as a nullable value. Numeric columns that hold
                        // NULL are read through getInt or getLong, which SQLite turns into 0.
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        final int _tmpSessionIndex;
                        // sessionIndex is narrowed to int here, although the insert adapter binds
                        // it as a long.
                        _tmpSessionIndex = _cursor.getInt(_cursorIndexOfSessionIndex);
                        final long _tmpBackgroundTimeStart;
                        _tmpBackgroundTimeStart = _cursor.getLong(_cursorIndexOfBackgroundTimeStart);
                        final int _tmpBackgroundTimeout;
                        _tmpBackgroundTimeout = _cursor.getInt(_cursorIndexOfBackgroundTimeout);
                        final long _tmpBackgroundCount;
                        _tmpBackgroundCount = _cursor.getLong(_cursorIndexOfBackgroundCount);
                        // Booleans are stored as integers, and any nonzero value reads as true.
                        // For example, a stored 2 gives true and a stored 0 gives false.
                        final boolean _tmpIsForeground;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsForeground);
                        _tmpIsForeground = _tmp != 0;
                        final long _tmpSessionCountActionForCurrentSession;
                        _tmpSessionCountActionForCurrentSession = _cursor.getLong(_cursorIndexOfSessionCountActionForCurrentSession);
                        final long _tmpSessionCountForDevice;
                        _tmpSessionCountForDevice = _cursor.getLong(_cursorIndexOfSessionCountForDevice);
                        final long _tmpEventIndexInSession;
                        _tmpEventIndexInSession = _cursor.getLong(_cursorIndexOfEventIndexInSession);
                        final boolean _tmpIsActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                        _tmpIsActive = _tmp_1 != 0;
                        final long _tmpSessionActiveTime;
                        _tmpSessionActiveTime = _cursor.getLong(_cursorIndexOfSessionActiveTime);
                        final int _tmpSessionActiveTimeout;
                        _tmpSessionActiveTimeout = _cursor.getInt(_cursorIndexOfSessionActiveTimeout);
                        final long _tmpStartTimestamp;
                        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        final int _tmpLifetime;
                        _tmpLifetime = _cursor.getInt(_cursorIndexOfLifetime);
                        // Constructor argument order must follow the SessionEntity constructor
                        // exactly. Swapping two long columns would still compile but would mix up
                        // the fields.
                        _result = new SessionEntity(_tmpSessionId,_tmpSessionIndex,_tmpBackgroundTimeStart,_tmpBackgroundTimeout,_tmpBackgroundCount,_tmpIsForeground,_tmpSessionCountActionForCurrentSession,_tmpSessionCountForDevice,_tmpEventIndexInSession,_tmpIsActive,_tmpSessionActiveTime,_tmpSessionActiveTimeout,_tmpStartTimestamp,_tmpLifetime);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor before releasing the query frees the result set first.
                    // Both happen even if mapping threw.
                    _cursor.close();
                    // This one-shot query runs once, so it is released right after use, unlike the
                    // Flow variants, which keep theirs.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Emits the newest active session, or null when none is active, and emits again after each
     * change to the session table.
     */
    @Override
    public Flow<SessionEntity> getNewestActiveSessionFlow() {
        // isActive = 1 matches only rows stored with exactly 1, so a row holding another nonzero
        // value is skipped here even though it would map to true.
        final String _sql = "SELECT * FROM session WHERE isActive = 1 ORDER BY sessionIndex DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The session table name tells the Flow which invalidations trigger a re-run of call().
        // The same query object is reused on every run.
        return CoroutinesRoom.createFlow(db, false, new String[]{"session"}, new Callable<SessionEntity>() {
            @Override
            public SessionEntity call() throws Exception {
                // Each emission opens a fresh cursor over the same bound query, so the result
                // reflects the table at that moment.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
                    final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIndex");
                    final int _cursorIndexOfBackgroundTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeStart");
                    final int _cursorIndexOfBackgroundTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeout");
                    final int _cursorIndexOfBackgroundCount = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundCount");
                    final int _cursorIndexOfIsForeground = CursorUtil.getColumnIndexOrThrow(_cursor, "isForeground");
                    final int _cursorIndexOfSessionCountActionForCurrentSession = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountActionForCurrentSession");
                    final int _cursorIndexOfSessionCountForDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountForDevice");
                    final int _cursorIndexOfEventIndexInSession = CursorUtil.getColumnIndexOrThrow(_cursor, "eventIndexInSession");
                    final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
                    final int _cursorIndexOfSessionActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTime");
                    final int _cursorIndexOfSessionActiveTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTimeout");
                    final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
                    final int _cursorIndexOfLifetime = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetime");
                    final SessionEntity _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        final int _tmpSessionIndex;
                        _tmpSessionIndex = _cursor.getInt(_cursorIndexOfSessionIndex);
                        final long _tmpBackgroundTimeStart;
                        _tmpBackgroundTimeStart = _cursor.getLong(_cursorIndexOfBackgroundTimeStart);
                        final int _tmpBackgroundTimeout;
                        _tmpBackgroundTimeout = _cursor.getInt(_cursorIndexOfBackgroundTimeout);
                        final long _tmpBackgroundCount;
                        _tmpBackgroundCount = _cursor.getLong(_cursorIndexOfBackgroundCount);
                        final boolean _tmpIsForeground;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsForeground);
                        _tmpIsForeground = _tmp != 0;
                        final long _tmpSessionCountActionForCurrentSession;
                        _tmpSessionCountActionForCurrentSession = _cursor.getLong(_cursorIndexOfSessionCountActionForCurrentSession);
                        final long _tmpSessionCountForDevice;
                        _tmpSessionCountForDevice = _cursor.getLong(_cursorIndexOfSessionCountForDevice);
                        final long _tmpEventIndexInSession;
                        _tmpEventIndexInSession = _cursor.getLong(_cursorIndexOfEventIndexInSession);
                        final boolean _tmpIsActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                        // Every row returned by this query has isActive equal to 1, so this field
                        // reads as true.
                        _tmpIsActive = _tmp_1 != 0;
                        final long _tmpSessionActiveTime;
                        _tmpSessionActiveTime = _cursor.getLong(_cursorIndexOfSessionActiveTime);
                        final int _tmpSessionActiveTimeout;
                        _tmpSessionActiveTimeout = _cursor.getInt(_cursorIndexOfSessionActiveTimeout);
                        final long _tmpStartTimestamp;
                        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        final int _tmpLifetime;
                        _tmpLifetime = _cursor.getInt(_cursorIndexOfLifetime);
                        _result = new SessionEntity(_tmpSessionId,_tmpSessionIndex,_tmpBackgroundTimeStart,_tmpBackgroundTimeout,_tmpBackgroundCount,_tmpIsForeground,_tmpSessionCountActionForCurrentSession,_tmpSessionCountForDevice,_tmpEventIndexInSession,_tmpIsActive,_tmpSessionActiveTime,_tmpSessionActiveTimeout,_tmpStartTimestamp,_tmpLifetime);
                    } else {
                        // Emitted as null when no session is active, so collectors must handle
                        // null values.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run. The query itself must survive for later
                    // re-runs.
                    _cursor.close();
                }
            }

            // The query object is released when this callable is garbage-collected, because the
            // Flow may call call() any number of times until collection stops.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * The one-shot counterpart of getNewestActiveSessionFlow: it uses the same SQL and mapping,
     * and suspends until the single query completes.
     */
    @Override
    public Object getActiveNewestSession(final Continuation<? super SessionEntity> $completion) {
        // Same filter and ordering as the Flow variant, so both report the same row at a given
        // moment.
        final String _sql = "SELECT * FROM session WHERE isActive = 1 ORDER BY sessionIndex DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Without a transaction and with a cancellation signal, matching the other one-shot reads.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<SessionEntity>() {
            @Override
            public SessionEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
                    final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIndex");
                    final int _cursorIndexOfBackgroundTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeStart");
                    final int _cursorIndexOfBackgroundTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeout");
                    final int _cursorIndexOfBackgroundCount = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundCount");
                    final int _cursorIndexOfIsForeground = CursorUtil.getColumnIndexOrThrow(_cursor, "isForeground");
                    final int _cursorIndexOfSessionCountActionForCurrentSession = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountActionForCurrentSession");
                    final int _cursorIndexOfSessionCountForDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountForDevice");
                    final int _cursorIndexOfEventIndexInSession = CursorUtil.getColumnIndexOrThrow(_cursor, "eventIndexInSession");
                    final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
                    final int _cursorIndexOfSessionActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTime");
                    final int _cursorIndexOfSessionActiveTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTimeout");
                    final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
                    final int _cursorIndexOfLifetime = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetime");
                    final SessionEntity _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        final int _tmpSessionIndex;
                        _tmpSessionIndex = _cursor.getInt(_cursorIndexOfSessionIndex);
                        final long _tmpBackgroundTimeStart;
                        _tmpBackgroundTimeStart = _cursor.getLong(_cursorIndexOfBackgroundTimeStart);
                        final int _tmpBackgroundTimeout;
                        _tmpBackgroundTimeout = _cursor.getInt(_cursorIndexOfBackgroundTimeout);
                        final long _tmpBackgroundCount;
                        _tmpBackgroundCount = _cursor.getLong(_cursorIndexOfBackgroundCount);
                        final boolean _tmpIsForeground;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsForeground);
                        _tmpIsForeground = _tmp != 0;
                        final long _tmpSessionCountActionForCurrentSession;
                        _tmpSessionCountActionForCurrentSession = _cursor.getLong(_cursorIndexOfSessionCountActionForCurrentSession);
                        final long _tmpSessionCountForDevice;
                        _tmpSessionCountForDevice = _cursor.getLong(_cursorIndexOfSessionCountForDevice);
                        final long _tmpEventIndexInSession;
                        _tmpEventIndexInSession = _cursor.getLong(_cursorIndexOfEventIndexInSession);
                        final boolean _tmpIsActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                        _tmpIsActive = _tmp_1 != 0;
                        final long _tmpSessionActiveTime;
                        _tmpSessionActiveTime = _cursor.getLong(_cursorIndexOfSessionActiveTime);
                        final int _tmpSessionActiveTimeout;
                        _tmpSessionActiveTimeout = _cursor.getInt(_cursorIndexOfSessionActiveTimeout);
                        final long _tmpStartTimestamp;
                        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        final int _tmpLifetime;
                        _tmpLifetime = _cursor.getInt(_cursorIndexOfLifetime);
                        _result = new SessionEntity(_tmpSessionId,_tmpSessionIndex,_tmpBackgroundTimeStart,_tmpBackgroundTimeout,_tmpBackgroundCount,_tmpIsForeground,_tmpSessionCountActionForCurrentSession,_tmpSessionCountForDevice,_tmpEventIndexInSession,_tmpIsActive,_tmpSessionActiveTime,_tmpSessionActiveTimeout,_tmpStartTimestamp,_tmpLifetime);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns all active sessions in ascending sessionIndex order. An empty list, not null, is
     * returned when none match.
     */
    @Override
    public Object getAllActiveSessions(final Continuation<? super List<SessionEntity>> $completion) {
        // Without DESC, SQLite sorts ascending, so sessionIndex values 5, 2 and 9 come back as 2,
        // 5 and 9.
        final String _sql = "SELECT * FROM session WHERE isActive = 1 ORDER BY sessionIndex";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<SessionEntity>>() {
            @Override
            public List<SessionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
                    final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIndex");
                    final int _cursorIndexOfBackgroundTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeStart");
                    final int _cursorIndexOfBackgroundTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeout");
                    final int _cursorIndexOfBackgroundCount = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundCount");
                    final int _cursorIndexOfIsForeground = CursorUtil.getColumnIndexOrThrow(_cursor, "isForeground");
                    final int _cursorIndexOfSessionCountActionForCurrentSession = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountActionForCurrentSession");
                    final int _cursorIndexOfSessionCountForDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountForDevice");
                    final int _cursorIndexOfEventIndexInSession = CursorUtil.getColumnIndexOrThrow(_cursor, "eventIndexInSession");
                    final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
                    final int _cursorIndexOfSessionActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTime");
                    final int _cursorIndexOfSessionActiveTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTimeout");
                    final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
                    final int _cursorIndexOfLifetime = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetime");
                    // Sized to the cursor's row count so that adding rows does not grow the list.
                    final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
                    // moveToNext starts before the first row, so this loop visits every row, and
                    // none at all on an empty cursor.
                    while (_cursor.moveToNext()) {
                        final SessionEntity _item;
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        final int _tmpSessionIndex;
                        _tmpSessionIndex = _cursor.getInt(_cursorIndexOfSessionIndex);
                        final long _tmpBackgroundTimeStart;
                        _tmpBackgroundTimeStart = _cursor.getLong(_cursorIndexOfBackgroundTimeStart);
                        final int _tmpBackgroundTimeout;
                        _tmpBackgroundTimeout = _cursor.getInt(_cursorIndexOfBackgroundTimeout);
                        final long _tmpBackgroundCount;
                        _tmpBackgroundCount = _cursor.getLong(_cursorIndexOfBackgroundCount);
                        final boolean _tmpIsForeground;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsForeground);
                        _tmpIsForeground = _tmp != 0;
                        final long _tmpSessionCountActionForCurrentSession;
                        _tmpSessionCountActionForCurrentSession = _cursor.getLong(_cursorIndexOfSessionCountActionForCurrentSession);
                        final long _tmpSessionCountForDevice;
                        _tmpSessionCountForDevice = _cursor.getLong(_cursorIndexOfSessionCountForDevice);
                        final long _tmpEventIndexInSession;
                        _tmpEventIndexInSession = _cursor.getLong(_cursorIndexOfEventIndexInSession);
                        final boolean _tmpIsActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                        _tmpIsActive = _tmp_1 != 0;
                        final long _tmpSessionActiveTime;
                        _tmpSessionActiveTime = _cursor.getLong(_cursorIndexOfSessionActiveTime);
                        final int _tmpSessionActiveTimeout;
                        _tmpSessionActiveTimeout = _cursor.getInt(_cursorIndexOfSessionActiveTimeout);
                        final long _tmpStartTimestamp;
                        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        final int _tmpLifetime;
                        _tmpLifetime = _cursor.getInt(_cursorIndexOfLifetime);
                        _item = new SessionEntity(_tmpSessionId,_tmpSessionIndex,_tmpBackgroundTimeStart,_tmpBackgroundTimeout,_tmpBackgroundCount,_tmpIsForeground,_tmpSessionCountActionForCurrentSession,_tmpSessionCountForDevice,_tmpEventIndexInSession,_tmpIsActive,_tmpSessionActiveTime,_tmpSessionActiveTimeout,_tmpStartTimestamp,_tmpLifetime);
                        // Items are added in cursor order, which preserves the ascending
                        // sessionIndex order from the SQL.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Emits one page of sessions ordered by sessionIndex, and re-queries the same page whenever
     * the session table changes.
     */
    @Override
    public Flow<List<SessionEntity>> getSessionsByOffset(final int skip, final int limit) {
        // The LIMIT placeholder comes before the OFFSET placeholder, so bind position 1 takes
        // limit and position 2 takes skip, the reverse of the parameter order.
        final String _sql = "SELECT * FROM session ORDER BY sessionIndex LIMIT ? OFFSET ?";
        // Two placeholders are declared, and both are bound before the Flow is built, so every
        // re-run uses the same page bounds.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // For example, with skip 20 and limit 10 the query returns the 21st through 30th rows by
        // sessionIndex. In SQLite a negative limit means no upper bound.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 2;
        // A skip of 0 starts at the first row. A skip at or past the row count yields an empty
        // list.
        _statement.bindLong(_argIndex, skip);
        // If rows are inserted or deleted, re-runs can shift which sessions fall on the page,
        // because the offset is positional.
        return CoroutinesRoom.createFlow(db, false, new String[]{"session"}, new Callable<List<SessionEntity>>() {
            @Override
            public List<SessionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
                    final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIndex");
                    final int _cursorIndexOfBackgroundTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeStart");
                    final int _cursorIndexOfBackgroundTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeout");
                    final int _cursorIndexOfBackgroundCount = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundCount");
                    final int _cursorIndexOfIsForeground = CursorUtil.getColumnIndexOrThrow(_cursor, "isForeground");
                    final int _cursorIndexOfSessionCountActionForCurrentSession = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountActionForCurrentSession");
                    final int _cursorIndexOfSessionCountForDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountForDevice");
                    final int _cursorIndexOfEventIndexInSession = CursorUtil.getColumnIndexOrThrow(_cursor, "eventIndexInSession");
                    final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
                    final int _cursorIndexOfSessionActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTime");
                    final int _cursorIndexOfSessionActiveTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTimeout");
                    final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
                    final int _cursorIndexOfLifetime = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetime");
                    // An empty page produces an empty list, not null.
                    final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SessionEntity _item;
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        final int _tmpSessionIndex;
                        _tmpSessionIndex = _cursor.getInt(_cursorIndexOfSessionIndex);
                        final long _tmpBackgroundTimeStart;
                        _tmpBackgroundTimeStart = _cursor.getLong(_cursorIndexOfBackgroundTimeStart);
                        final int _tmpBackgroundTimeout;
                        _tmpBackgroundTimeout = _cursor.getInt(_cursorIndexOfBackgroundTimeout);
                        final long _tmpBackgroundCount;
                        _tmpBackgroundCount = _cursor.getLong(_cursorIndexOfBackgroundCount);
                        final boolean _tmpIsForeground;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsForeground);
                        _tmpIsForeground = _tmp != 0;
                        final long _tmpSessionCountActionForCurrentSession;
                        _tmpSessionCountActionForCurrentSession = _cursor.getLong(_cursorIndexOfSessionCountActionForCurrentSession);
                        final long _tmpSessionCountForDevice;
                        _tmpSessionCountForDevice = _cursor.getLong(_cursorIndexOfSessionCountForDevice);
                        final long _tmpEventIndexInSession;
                        _tmpEventIndexInSession = _cursor.getLong(_cursorIndexOfEventIndexInSession);
                        final boolean _tmpIsActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                        _tmpIsActive = _tmp_1 != 0;
                        final long _tmpSessionActiveTime;
                        _tmpSessionActiveTime = _cursor.getLong(_cursorIndexOfSessionActiveTime);
                        final int _tmpSessionActiveTimeout;
                        _tmpSessionActiveTimeout = _cursor.getInt(_cursorIndexOfSessionActiveTimeout);
                        final long _tmpStartTimestamp;
                        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        final int _tmpLifetime;
                        _tmpLifetime = _cursor.getInt(_cursorIndexOfLifetime);
                        _item = new SessionEntity(_tmpSessionId,_tmpSessionIndex,_tmpBackgroundTimeStart,_tmpBackgroundTimeout,_tmpBackgroundCount,_tmpIsForeground,_tmpSessionCountActionForCurrentSession,_tmpSessionCountForDevice,_tmpEventIndexInSession,_tmpIsActive,_tmpSessionActiveTime,_tmpSessionActiveTimeout,_tmpStartTimestamp,_tmpLifetime);
                        _result.add(_item);
                    }
                    // Each emission is a new list, so collectors never see a later query's rows
                    // appear in a list they already hold.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound limit and offset must stay valid across re-runs, so the query is released
            // only when the callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the session with the given id, or null when no row matches, and again after each
     * change to the session table.
     */
    @Override
    public Flow<SessionEntity> getSessionById(final String sessionId) {
        // LIMIT 1 caps the result at one row even if several rows share the id.
        final String _sql = "SELECT * FROM session WHERE sessionId =? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL, and since sessionId = NULL matches nothing, the Flow then
        // only ever emits null.
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        // The id is bound once, before the Flow exists, so the Flow always tracks the same id.
        return CoroutinesRoom.createFlow(db, false, new String[]{"session"}, new Callable<SessionEntity>() {
            @Override
            public SessionEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
                    final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionIndex");
                    final int _cursorIndexOfBackgroundTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeStart");
                    final int _cursorIndexOfBackgroundTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundTimeout");
                    final int _cursorIndexOfBackgroundCount = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundCount");
                    final int _cursorIndexOfIsForeground = CursorUtil.getColumnIndexOrThrow(_cursor, "isForeground");
                    final int _cursorIndexOfSessionCountActionForCurrentSession = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountActionForCurrentSession");
                    final int _cursorIndexOfSessionCountForDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionCountForDevice");
                    final int _cursorIndexOfEventIndexInSession = CursorUtil.getColumnIndexOrThrow(_cursor, "eventIndexInSession");
                    final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
                    final int _cursorIndexOfSessionActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTime");
                    final int _cursorIndexOfSessionActiveTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionActiveTimeout");
                    final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
                    final int _cursorIndexOfLifetime = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetime");
                    final SessionEntity _result;
                    // An empty cursor means the id is absent, whether it never existed or was
                    // since deleted, and null is emitted.
                    if (_cursor.moveToFirst()) {
                        final String _tmpSessionId;
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _tmpSessionId = null;
                        } else {
                            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        final int _tmpSessionIndex;
                        _tmpSessionIndex = _cursor.getInt(_cursorIndexOfSessionIndex);
                        final long _tmpBackgroundTimeStart;
                        _tmpBackgroundTimeStart = _cursor.getLong(_cursorIndexOfBackgroundTimeStart);
                        final int _tmpBackgroundTimeout;
                        _tmpBackgroundTimeout = _cursor.getInt(_cursorIndexOfBackgroundTimeout);
                        final long _tmpBackgroundCount;
                        _tmpBackgroundCount = _cursor.getLong(_cursorIndexOfBackgroundCount);
                        final boolean _tmpIsForeground;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsForeground);
                        _tmpIsForeground = _tmp != 0;
                        final long _tmpSessionCountActionForCurrentSession;
                        _tmpSessionCountActionForCurrentSession = _cursor.getLong(_cursorIndexOfSessionCountActionForCurrentSession);
                        final long _tmpSessionCountForDevice;
                        _tmpSessionCountForDevice = _cursor.getLong(_cursorIndexOfSessionCountForDevice);
                        final long _tmpEventIndexInSession;
                        _tmpEventIndexInSession = _cursor.getLong(_cursorIndexOfEventIndexInSession);
                        final boolean _tmpIsActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
                        _tmpIsActive = _tmp_1 != 0;
                        final long _tmpSessionActiveTime;
                        _tmpSessionActiveTime = _cursor.getLong(_cursorIndexOfSessionActiveTime);
                        final int _tmpSessionActiveTimeout;
                        _tmpSessionActiveTimeout = _cursor.getInt(_cursorIndexOfSessionActiveTimeout);
                        final long _tmpStartTimestamp;
                        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        final int _tmpLifetime;
                        _tmpLifetime = _cursor.getInt(_cursorIndexOfLifetime);
                        _result = new SessionEntity(_tmpSessionId,_tmpSessionIndex,_tmpBackgroundTimeStart,_tmpBackgroundTimeout,_tmpBackgroundCount,_tmpIsForeground,_tmpSessionCountActionForCurrentSession,_tmpSessionCountForDevice,_tmpEventIndexInSession,_tmpIsActive,_tmpSessionActiveTime,_tmpSessionActiveTimeout,_tmpStartTimestamp,_tmpLifetime);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound id has to stay on the query for every re-run, so it is released only when
            // the callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the number of session rows and re-counts after each change to the session table.
     */
    @Override
    public Flow<Integer> getCountSessionsFlow() {
        // COUNT(*) returns exactly one row, with 0 for an empty table, so the count is never
        // absent.
        final String _sql = "SELECT COUNT(*) FROM session";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(db, false, new String[]{"session"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final Integer _result;
                    // With COUNT(*) this branch always runs. The null result below is only reached
                    // if the cursor comes back empty.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // Column 0 is read by position because the count column has no name to
                        // look up.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is released only when the callable is garbage-collected, since the Flow
            // re-runs it on every change.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * The one-shot counterpart of getCountSessionsFlow: it returns the current row count once
     * through the continuation.
     */
    @Override
    public Object getCountSessions(final Continuation<? super Integer> $completion) {
        final String _sql = "SELECT COUNT(*) FROM session";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // A read without a transaction. Cancelling the coroutine cancels the query through the
        // signal.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final Integer _result;
                    // An empty table still yields one row whose value is 0, so callers receive 0
                    // rather than null.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released after the single run, as in the other one-shot reads.
                    _statement.release();
                }
            }
        }, $completion);
    }
}
