package session.db;

import q1.k_2;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;

import session.SessionConfigEntity;

import u1.m_2;

public final class SessionConfigInsertAdapter extends k_2 {
    public SessionConfigInsertAdapter(AnalyticsDatabase database) {
        super(database);
    }

    @Override
    public final String e() {
        return "INSERT OR REPLACE INTO `session_config` (`id`,`backgroundTimeout`,`activeTimeout`,`lifetime`) VALUES (?,?,?,?)";
    }

    @Override
    public final  void i(m_2 statement, Object object) {
        SessionConfigEntity sessionConfigEntity = (SessionConfigEntity) object;
        statement.i0(1, sessionConfigEntity.id);
        statement.i0(2, sessionConfigEntity.backgroundTimeout);
        statement.i0(3, sessionConfigEntity.activeTimeout);
        statement.i0(4, sessionConfigEntity.lifetime);
    }
}
