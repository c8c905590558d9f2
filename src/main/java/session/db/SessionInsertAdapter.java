/*
 * Maps a SessionEntity onto a fourteen-column INSERT OR REPLACE, where a row that conflicts on a
 * key replaces the stored one.
 */
package session.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;

import session.SessionEntity;

public final class SessionInsertAdapter extends EntityInsertionAdapter<SessionEntity> {
    public SessionInsertAdapter(final AnalyticsDatabase __db) {
        super(__db);
    }

    @Override // SharedSQLiteStatement
    public String createQuery() {
        // Each column name lines up with one placeholder in the same order. nullif(?, 0) stores a
        // sessionIndex of 0 as NULL, so 0 is written as NULL while 7 is written as 7.
        return "INSERT OR REPLACE INTO `session` (`sessionId`,`sessionIndex`,`backgroundTimeStart`,`backgroundTimeout`,`backgroundCount`,`isForeground`,`sessionCountActionForCurrentSession`,`sessionCountForDevice`,`eventIndexInSession`,`isActive`,`sessionActiveTime`,`sessionActiveTimeout`,`startTimestamp`,`lifetime`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Positions 1 to 14 must match the column list above. Booleans become 1 or 0, and a null
     * sessionId is bound as NULL instead of calling bindString.
     */
    @Override // EntityInsertionAdapter
    public void bind(final SupportSQLiteStatement statement, final SessionEntity value) {
        if (value.sessionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.sessionId);
        }
        statement.bindLong(2, value.sessionIndex);
        statement.bindLong(3, value.backgroundTimeStart);
        statement.bindLong(4, value.backgroundTimeout);
        statement.bindLong(5, value.backgroundCount);
        statement.bindLong(6, value.isForeground ? 1L : 0L);
        statement.bindLong(7, value.sessionCountActionForCurrentSession);
        statement.bindLong(8, value.sessionCountForDevice);
        statement.bindLong(9, value.eventIndexInSession);
        statement.bindLong(10, value.isActive ? 1L : 0L);
        statement.bindLong(11, value.sessionActiveTime);
        statement.bindLong(12, value.sessionActiveTimeout);
        statement.bindLong(13, value.startTimestamp);
        statement.bindLong(14, value.lifetime);
    }
}
