/*
 * Supplies the reusable DELETE that removes session rows whose sessionId equals the one value the
 * caller binds at position 1.
 */
package session.db;

import androidx.room.SharedSQLiteStatement;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;

public final class SessionDeleteStatement extends SharedSQLiteStatement {
    public SessionDeleteStatement(final AnalyticsDatabase __db) {
        super(__db);
    }

    @Override // SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM session WHERE sessionId = ?";
    }
}
