/*
 * Room DAO for the session_config table. Writes go through SessionConfigInsertAdapter inside a
 * transaction as a suspending call. Reads are exposed as a Flow that re-queries the first row
 * whenever the table changes. Both paths share the one RoomDatabase held by the instance.
 */
package session.db;

import android.database.Cursor;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;
import ru.telvolin.analytics.sdk.session.data.dao.SessionConfigurationDao;

import session.SessionConfigEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class SessionConfigurationDaoImpl implements SessionConfigurationDao {
    public final RoomDatabase database;
    public final SessionConfigInsertAdapter insertAdapter;

    public SessionConfigurationDaoImpl(AnalyticsDatabase database) {
        this.database = database;
        this.insertAdapter = new SessionConfigInsertAdapter(database);
    }

    @Override
    public final Object updateSessionConfiguration(final SessionConfigEntity sessionConfigEntity, Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable in its transaction context, and the
        // coroutine suspends until call returns.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {

            @Override // java.util.concurrent.Callable
            public Unit call() {
                SessionConfigurationDaoImpl.this.database.beginTransaction();
                try {
                    SessionConfigurationDaoImpl.this.insertAdapter.insert(sessionConfigEntity);
                    // Without this mark, endTransaction in the finally block rolls the insert
                    // back, so an exception from insert discards it.
                    SessionConfigurationDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SessionConfigurationDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow<SessionConfigEntity> getSessionConfigurationFlow() {
        // The query takes zero bind arguments, and LIMIT 1 keeps only the first row even if more
        // exist.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM session_config LIMIT 1", 0);
        // Room re-runs the callable each time the session_config table is invalidated and emits
        // one value per change; false means no transaction wraps the read.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"session_config"}, new Callable<SessionConfigEntity>() {

            @Override // java.util.concurrent.Callable
            public SessionConfigEntity call() throws Exception {
                SessionConfigEntity sessionConfigEntity;
                Cursor cursor = DBUtil.query(SessionConfigurationDaoImpl.this.database, statement, false, null);
                try {
                    // Each lookup throws if the column is absent, so a schema mismatch fails
                    // before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int backgroundTimeoutIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backgroundTimeout");
                    int activeTimeoutIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activeTimeout");
                    int lifetimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lifetime");
                    if (cursor.moveToFirst()) {
                        // The constructor takes the three int values first and the long id last,
                        // unlike the column order.
                        sessionConfigEntity = new SessionConfigEntity(cursor.getInt(backgroundTimeoutIndex), cursor.getInt(activeTimeoutIndex), cursor.getInt(lifetimeIndex), cursor.getLong(idIndex));
                    } else {
                        // An empty table emits null rather than throwing.
                        sessionConfigEntity = null;
                    }
                    return sessionConfigEntity;
                } finally {
                    cursor.close();
                }
            }

            @Override // java.lang.Object
            public void finalize() {
                // Every re-query reuses the statement, so it is released only when the callable
                // itself is finalized.
                statement.release();
            }
        });
    }
}
