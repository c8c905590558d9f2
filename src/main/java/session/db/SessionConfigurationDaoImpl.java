package session.db;

import android.database.Cursor;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import q1.a0_2;
import q1.f_2;
import q1.w_2;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;
import ru.telvolin.analytics.sdk.session.data.dao.SessionConfigurationDao;

import session.SessionConfigEntity;

import s1.a_2;
import s1.b_2;

public final class SessionConfigurationDaoImpl implements SessionConfigurationDao {
    public final w_2 database;
    public final SessionConfigInsertAdapter insertAdapter;

    public SessionConfigurationDaoImpl(AnalyticsDatabase database) {
        this.database = database;
        this.insertAdapter = new SessionConfigInsertAdapter(database);
    }

    @Override
    public final Object updateSessionConfiguration(final SessionConfigEntity sessionConfigEntity, Continuation<? super Unit> continuation) {
        return f_2.c(this.database, true, new Callable<Unit>() {

            @Override // java.util.concurrent.Callable
            public Unit call() {
                SessionConfigurationDaoImpl.this.database.e();
                try {
                    SessionConfigurationDaoImpl.this.insertAdapter.j(sessionConfigEntity);
                    SessionConfigurationDaoImpl.this.database.C();
                    return Unit.INSTANCE;
                } finally {
                    SessionConfigurationDaoImpl.this.database.i();
                }
            }
        }, continuation);
    }

    @Override
    public final kotlinx.coroutines.flow.Flow<SessionConfigEntity> getSessionConfigurationFlow() {
        final a0_2 statement = a0_2.i("SELECT * FROM session_config LIMIT 1", 0);
        return f_2.a(this.database, false, new String[]{"session_config"}, new Callable<SessionConfigEntity>() {

            @Override // java.util.concurrent.Callable
            public SessionConfigEntity call() throws Exception {
                SessionConfigEntity sessionConfigEntity;
                Cursor cursor = b_2.c(SessionConfigurationDaoImpl.this.database, statement, false, null);
                try {
                    int idIndex = a_2.e(cursor, "id");
                    int backgroundTimeoutIndex = a_2.e(cursor, "backgroundTimeout");
                    int activeTimeoutIndex = a_2.e(cursor, "activeTimeout");
                    int lifetimeIndex = a_2.e(cursor, "lifetime");
                    if (cursor.moveToFirst()) {
                        sessionConfigEntity = new SessionConfigEntity(cursor.getInt(backgroundTimeoutIndex), cursor.getInt(activeTimeoutIndex), cursor.getInt(lifetimeIndex), cursor.getLong(idIndex));
                    } else {
                        sessionConfigEntity = null;
                    }
                    return sessionConfigEntity;
                } finally {
                    cursor.close();
                }
            }

            @Override // java.lang.Object
            public void finalize() {
                statement.release();
            }
        });
    }
}
