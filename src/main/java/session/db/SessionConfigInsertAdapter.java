/*
 * Room insertion adapter that writes one session configuration entity as a row of the
 * session_config table, supplying the SQL and binding the entity's four fields to its
 * placeholders.
 */
package session.db;

import androidx.room.EntityInsertionAdapter;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;

import session.SessionConfigEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class SessionConfigInsertAdapter extends EntityInsertionAdapter {
    public SessionConfigInsertAdapter(AnalyticsDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE overwrites any existing row with the same id instead of failing.
        return "INSERT OR REPLACE INTO `session_config` (`id`,`backgroundTimeout`,`activeTimeout`,`lifetime`) VALUES (?,?,?,?)";
    }

    @Override
    public final  void bind(SupportSQLiteStatement statement, Object object) {
        // Any object that is not a SessionConfigEntity fails here with a ClassCastException.
        SessionConfigEntity sessionConfigEntity = (SessionConfigEntity) object;
        // Placeholder indexes start at 1 and follow the column order in createQuery.
        statement.bindLong(1, sessionConfigEntity.id);
        statement.bindLong(2, sessionConfigEntity.backgroundTimeout);
        statement.bindLong(3, sessionConfigEntity.activeTimeout);
        statement.bindLong(4, sessionConfigEntity.lifetime);
    }
}
