/*
 * Implements the Room database for an analytics store of seven tables. They hold session state and
 * its configuration, network and emitter configuration, a preference row, and two tables of event
 * blobs with attempt and sending columns. createOpenHelper supplies a RoomOpenHelper delegate that
 * creates, drops, validates and opens the schema at version 32, while createInvalidationTracker
 * lists the same seven tables for change observation. Each DAO getter creates its implementation
 * on first call, caches it in a volatile field and passes it this database instance. A table
 * renamed in only some of these places makes validation or tracking fail.
 */
package ru.telvolin.analytics.sdk.datasources.local.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import emitter.EmitterConfigDaoImpl;
import app.config.database.NetworkConfigDaoImpl;
import preference.PreferenceDaoImpl;

import ru.telvolin.analytics.sdk.emitter.dao.CommonEventDao;
import ru.telvolin.analytics.sdk.emitter.dao.CommonEventDaoImpl;
import ru.telvolin.analytics.sdk.emitter.dao.EmitterConfigDao;
import ru.telvolin.analytics.sdk.emitter.dao.ErrorEventDao;
import ru.telvolin.analytics.sdk.emitter.dao.ErrorEventDaoImpl;
import ru.telvolin.analytics.sdk.network.database.dao.NetworkConfigDao;
import ru.telvolin.analytics.sdk.preferences.dao.PreferenceDao;
import ru.telvolin.analytics.sdk.session.data.dao.SessionConfigurationDao;
import ru.telvolin.analytics.sdk.session.data.dao.SessionDao;

import session.db.SessionConfigurationDaoImpl;
import session.db.SessionDaoImpl;

/**
 * The abstract DAO accessors of AnalyticsDatabase are implemented here with lazily created DAO
 * objects, and the schema handling is supplied to Room through createOpenHelper.
 */
public final class AnalyticsDatabase_Impl extends AnalyticsDatabase {
    /**
     * Each DAO field starts null and is set at most once by its getter. volatile makes a value
     * written inside the lock visible to the unlocked first read in other threads.
     */
    public volatile CommonEventDaoImpl commonEventDao;
    public volatile EmitterConfigDaoImpl emitterConfigDao;
    public volatile ErrorEventDaoImpl errorEventDao;
    public volatile NetworkConfigDaoImpl networkConfigDao;
    public volatile PreferenceDaoImpl preferenceDao;
    public volatile SessionConfigurationDaoImpl sessionConfigurationDao;
    public volatile SessionDaoImpl sessionDao;

    @Override // androidx.room.RoomDatabase
    public final List getAutoMigrations(@NonNull Map map) {
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public final Set getRequiredAutoMigrationSpecs() {
        // Empty set: no auto-migration spec objects have to be supplied when the database is
        // built.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map getRequiredTypeConverters() {
        // Each DAO interface maps to an empty list, telling Room that none of them needs a type
        // converter instance supplied at build time.
        HashMap hashMap = new HashMap();
        hashMap.put(SessionDao.class, Collections.emptyList());
        hashMap.put(SessionConfigurationDao.class, Collections.emptyList());
        hashMap.put(CommonEventDao.class, Collections.emptyList());
        hashMap.put(ErrorEventDao.class, Collections.emptyList());
        hashMap.put(EmitterConfigDao.class, Collections.emptyList());
        hashMap.put(NetworkConfigDao.class, Collections.emptyList());
        hashMap.put(PreferenceDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override // ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
    public final CommonEventDao commonEventDao() {
        CommonEventDao commonEventDao;
        // This is the fast path without locking once the DAO exists; volatile guarantees that a
        // non-null value seen here is a fully constructed object.
        if (this.commonEventDao != null) {
            return this.commonEventDao;
        }
        // Locking on this makes creation happen once. If threads A and B both saw null above, A
        // enters first and creates the DAO; B then finds it set and returns A's instance.
        synchronized (this) {
            if (this.commonEventDao == null) {
                this.commonEventDao = new CommonEventDaoImpl(this);
            }
            // Reading into a local inside the lock returns the same instance that was just
            // checked, without another volatile read.
            commonEventDao = this.commonEventDao;
        }
        return commonEventDao;
    }

    /**
     * Uses the same once-only lazy creation as commonEventDao, for the emitter configuration DAO.
     */
    @Override // ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
    public final EmitterConfigDao emitterConfigDao() {
        EmitterConfigDao emitterConfigDao;
        if (this.emitterConfigDao != null) {
            return this.emitterConfigDao;
        }
        synchronized (this) {
            if (this.emitterConfigDao == null) {
                this.emitterConfigDao = new EmitterConfigDaoImpl(this);
            }
            emitterConfigDao = this.emitterConfigDao;
        }
        return emitterConfigDao;
    }

    /**
     * Uses the same double-checked creation, so all callers share one ErrorEventDaoImpl per
     * database instance.
     */
    @Override // ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
    public final ErrorEventDao errorEventDao() {
        ErrorEventDao errorEventDao;
        if (this.errorEventDao != null) {
            return this.errorEventDao;
        }
        synchronized (this) {
            if (this.errorEventDao == null) {
                this.errorEventDao = new ErrorEventDaoImpl(this);
            }
            errorEventDao = this.errorEventDao;
        }
        return errorEventDao;
    }

    /**
     * Uses the same double-checked creation for the network configuration DAO; the unlocked read
     * skips the lock after the first call.
     */
    @Override // ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
    public final NetworkConfigDao networkConfigDao() {
        NetworkConfigDao networkConfigDao;
        if (this.networkConfigDao != null) {
            return this.networkConfigDao;
        }
        synchronized (this) {
            if (this.networkConfigDao == null) {
                this.networkConfigDao = new NetworkConfigDaoImpl(this);
            }
            networkConfigDao = this.networkConfigDao;
        }
        return networkConfigDao;
    }

    /**
     * Uses the same double-checked creation, so all callers share one PreferenceDaoImpl per
     * database instance.
     */
    @Override // ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
    public final PreferenceDao preferenceDao() {
        PreferenceDao preferenceDao;
        if (this.preferenceDao != null) {
            return this.preferenceDao;
        }
        synchronized (this) {
            if (this.preferenceDao == null) {
                this.preferenceDao = new PreferenceDaoImpl(this);
            }
            preferenceDao = this.preferenceDao;
        }
        return preferenceDao;
    }

    /**
     * Uses the same double-checked creation for the session configuration DAO.
     */
    @Override // ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
    public final SessionConfigurationDao sessionConfigurationDao() {
        SessionConfigurationDao sessionConfigurationDao;
        if (this.sessionConfigurationDao != null) {
            return this.sessionConfigurationDao;
        }
        synchronized (this) {
            if (this.sessionConfigurationDao == null) {
                this.sessionConfigurationDao = new SessionConfigurationDaoImpl(this);
            }
            sessionConfigurationDao = this.sessionConfigurationDao;
        }
        return sessionConfigurationDao;
    }

    /**
     * Uses the same double-checked creation; the second null check inside the lock is what
     * prevents two SessionDaoImpl instances.
     */
    @Override // ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
    public final SessionDao sessionDao() {
        SessionDao sessionDao;
        if (this.sessionDao != null) {
            return this.sessionDao;
        }
        synchronized (this) {
            if (this.sessionDao == null) {
                this.sessionDao = new SessionDaoImpl(this);
            }
            sessionDao = this.sessionDao;
        }
        return sessionDao;
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // Observers are only notified for the tables listed here. The two empty maps mean there
        // are no shadow tables and no views. The seven names must match the tables created below
        // for change notifications to reach observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "session_config", "network_config", "emitter_config", "session", "preference", "common_events", "error_events");
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 32 is the schema version stored in the file; a lower stored version makes the
        // helper run migrations. On open, the helper compares the hash in room_master_table with
        // the first hash string passed at the end of this call, and accepts the second as a
        // fallback.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(32) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs on a new database and again after dropAllTables during destructive
                // recreation. IF NOT EXISTS stops tables that are already present from making it
                // fail.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `session_config` (`id` INTEGER NOT NULL, `backgroundTimeout` INTEGER NOT NULL, `activeTimeout` INTEGER NOT NULL, `lifetime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // endPoint is the only nullable column in network_config; the validation map below
                // marks it notNull false to match.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `network_config` (`id` INTEGER NOT NULL, `endPoint` TEXT, `flowId` TEXT NOT NULL, `batchSize` TEXT NOT NULL, `forcedBatchSize` TEXT NOT NULL, `errorBatchSize` TEXT NOT NULL, `forceBatchSizeEventsLimit` INTEGER NOT NULL, `minErrorsInCache` INTEGER NOT NULL, `countRequest` INTEGER NOT NULL, `networkTrafficEnabled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `emitter_config` (`id` INTEGER NOT NULL, `idleTimeout` TEXT NOT NULL, `sendRetryTimeout` INTEGER NOT NULL, `sendRetryTimeoutMax` INTEGER NOT NULL, `eventStorageLimit` INTEGER NOT NULL, `errorsStorageLimit` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // sessionIndex is the AUTOINCREMENT row key, so SQLite never reuses a value even
                // after rows are deleted. The unique index that follows keeps each sessionId
                // distinct across rows.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `session` (`sessionId` TEXT NOT NULL, `sessionIndex` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backgroundTimeStart` INTEGER NOT NULL, `backgroundTimeout` INTEGER NOT NULL, `backgroundCount` INTEGER NOT NULL, `isForeground` INTEGER NOT NULL, `sessionCountActionForCurrentSession` INTEGER NOT NULL, `sessionCountForDevice` INTEGER NOT NULL, `eventIndexInSession` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `sessionActiveTime` INTEGER NOT NULL, `sessionActiveTimeout` INTEGER NOT NULL, `startTimestamp` INTEGER NOT NULL, `lifetime` INTEGER NOT NULL)");
                // These three indexes must keep their exact names, uniqueness and columns, because
                // onValidateSchema expects the same set on the session table and fails otherwise.
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_sessionIndex` ON `session` (`sessionIndex`)");
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_sessionId` ON `session` (`sessionId`)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_session_isActive` ON `session` (`isActive`)");
                // installId may be NULL; the table is keyed by an explicit id rather than an
                // autoincrement one.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `preference` (`id` INTEGER NOT NULL, `installId` TEXT, PRIMARY KEY(`id`))");
                // common_events and error_events share one layout: a NOT NULL event blob, an
                // autoincrement id, an attempt counter and an is_sending column.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `common_events` (`event` BLOB NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attempt_number` INTEGER NOT NULL, `is_sending` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `error_events` (`event` BLOB NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attempt_number` INTEGER NOT NULL, `is_sending` INTEGER NOT NULL)");
                // Room's bookkeeping table. INSERT OR REPLACE under the fixed id 42 keeps a single
                // row holding the schema hash, which must equal the first hash string given to
                // RoomOpenHelper or opening reports a mismatch.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3756c83ed6000a8632a713a7443c58ab')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops exactly the seven tables that createAllTables builds and leaves
                // room_master_table in place; the helper recreates the tables afterwards during
                // destructive migration.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `session_config`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `network_config`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `emitter_config`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `session`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `preference`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `common_events`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `error_events`");
                // After the drops, each registered RoomDatabase.Callback hears about the
                // destructive migration in list order; a null callback list skips notification.
                if (AnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = AnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AnalyticsDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs when the database file is first created. The tables are made in
                // createAllTables, so this only notifies callbacks.
                if (AnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = AnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AnalyticsDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                ((RoomDatabase) AnalyticsDatabase_Impl.this).mDatabase = supportSQLiteDatabase;
                // mDatabase is assigned before the invalidation tracker is initialized on this
                // connection, and both happen before the callbacks' onOpen. Callbacks therefore
                // see a database ready for queries and change tracking.
                AnalyticsDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = AnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AnalyticsDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            // Empty: no work happens before migrations run.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes FTS synchronization triggers left in the database after migrations; this
                // schema declares no FTS table.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Builds the expected TableInfo for each table in turn and compares it with what
                // TableInfo.read finds in the file, returning a failure for the first mismatch. In
                // each Column, the boolean is NOT NULL, and the next number is the column's
                // position in the primary key, with 0 meaning not part of it. Every table here has
                // a one-column key at position 1.
                HashMap hashMap = new HashMap(4);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("backgroundTimeout", new TableInfo.Column("backgroundTimeout", "INTEGER", true, 0, null, 1));
                hashMap.put("activeTimeout", new TableInfo.Column("activeTimeout", "INTEGER", true, 0, null, 1));
                hashMap.put("lifetime", new TableInfo.Column("lifetime", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("session_config", hashMap, new HashSet(0), new HashSet(0));
                // TableInfo.read inspects the live database, so columns, types, nullability, key
                // positions, foreign keys and the expected indexes must all match for equals to
                // hold.
                TableInfo found = TableInfo.read(supportSQLiteDatabase, "session_config");
                if (!tableInfo.equals(found)) {
                    // The message names the table and its entity class and prints both the
                    // expected and the found descriptions, so a mismatch can be diagnosed from the
                    // error Room raises.
                    return new RoomOpenHelper.ValidationResult(false, "session_config(ru.telvolin.analytics.sdk.session.data.entities.SessionConfigurationEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + found);
                }
                // network_config expects ten columns; each HashMap capacity here equals its
                // table's column count.
                HashMap hashMap2 = new HashMap(10);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("endPoint", new TableInfo.Column("endPoint", "TEXT", false, 0, null, 1));
                hashMap2.put("flowId", new TableInfo.Column("flowId", "TEXT", true, 0, null, 1));
                hashMap2.put("batchSize", new TableInfo.Column("batchSize", "TEXT", true, 0, null, 1));
                hashMap2.put("forcedBatchSize", new TableInfo.Column("forcedBatchSize", "TEXT", true, 0, null, 1));
                hashMap2.put("errorBatchSize", new TableInfo.Column("errorBatchSize", "TEXT", true, 0, null, 1));
                hashMap2.put("forceBatchSizeEventsLimit", new TableInfo.Column("forceBatchSizeEventsLimit", "INTEGER", true, 0, null, 1));
                hashMap2.put("minErrorsInCache", new TableInfo.Column("minErrorsInCache", "INTEGER", true, 0, null, 1));
                hashMap2.put("countRequest", new TableInfo.Column("countRequest", "INTEGER", true, 0, null, 1));
                hashMap2.put("networkTrafficEnabled", new TableInfo.Column("networkTrafficEnabled", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("network_config", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo found2 = TableInfo.read(supportSQLiteDatabase, "network_config");
                if (!tableInfo2.equals(found2)) {
                    return new RoomOpenHelper.ValidationResult(false, "network_config(ru.telvolin.analytics.sdk.network.database.entity.NetworkConfigurationEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + found2);
                }
                HashMap hashMap3 = new HashMap(6);
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // idleTimeout is TEXT, unlike the INTEGER timeouts beside it, and must stay TEXT
                // both here and in the CREATE statement.
                hashMap3.put("idleTimeout", new TableInfo.Column("idleTimeout", "TEXT", true, 0, null, 1));
                hashMap3.put("sendRetryTimeout", new TableInfo.Column("sendRetryTimeout", "INTEGER", true, 0, null, 1));
                hashMap3.put("sendRetryTimeoutMax", new TableInfo.Column("sendRetryTimeoutMax", "INTEGER", true, 0, null, 1));
                hashMap3.put("eventStorageLimit", new TableInfo.Column("eventStorageLimit", "INTEGER", true, 0, null, 1));
                hashMap3.put("errorsStorageLimit", new TableInfo.Column("errorsStorageLimit", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("emitter_config", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo found3 = TableInfo.read(supportSQLiteDatabase, "emitter_config");
                if (!tableInfo3.equals(found3)) {
                    return new RoomOpenHelper.ValidationResult(false, "emitter_config(ru.telvolin.analytics.sdk.emitter.entities.EmitterConfigurationEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + found3);
                }
                // The session check also covers indexes, with an empty foreign key set and the
                // three indexes built below.
                HashMap hashMap4 = new HashMap(14);
                hashMap4.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, 1));
                hashMap4.put("sessionIndex", new TableInfo.Column("sessionIndex", "INTEGER", true, 1, null, 1));
                hashMap4.put("backgroundTimeStart", new TableInfo.Column("backgroundTimeStart", "INTEGER", true, 0, null, 1));
                hashMap4.put("backgroundTimeout", new TableInfo.Column("backgroundTimeout", "INTEGER", true, 0, null, 1));
                hashMap4.put("backgroundCount", new TableInfo.Column("backgroundCount", "INTEGER", true, 0, null, 1));
                hashMap4.put("isForeground", new TableInfo.Column("isForeground", "INTEGER", true, 0, null, 1));
                hashMap4.put("sessionCountActionForCurrentSession", new TableInfo.Column("sessionCountActionForCurrentSession", "INTEGER", true, 0, null, 1));
                hashMap4.put("sessionCountForDevice", new TableInfo.Column("sessionCountForDevice", "INTEGER", true, 0, null, 1));
                hashMap4.put("eventIndexInSession", new TableInfo.Column("eventIndexInSession", "INTEGER", true, 0, null, 1));
                hashMap4.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
                hashMap4.put("sessionActiveTime", new TableInfo.Column("sessionActiveTime", "INTEGER", true, 0, null, 1));
                hashMap4.put("sessionActiveTimeout", new TableInfo.Column("sessionActiveTimeout", "INTEGER", true, 0, null, 1));
                hashMap4.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", true, 0, null, 1));
                hashMap4.put("lifetime", new TableInfo.Column("lifetime", "INTEGER", true, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(3);
                // Each index entry gives its name, uniqueness, columns and sort orders. Only
                // index_session_isActive is non-unique, matching the plain CREATE INDEX in
                // createAllTables.
                hashSet2.add(new TableInfo.Index("index_session_sessionIndex", true, Arrays.asList("sessionIndex"), Arrays.asList("ASC")));
                hashSet2.add(new TableInfo.Index("index_session_sessionId", true, Arrays.asList("sessionId"), Arrays.asList("ASC")));
                hashSet2.add(new TableInfo.Index("index_session_isActive", false, Arrays.asList("isActive"), Arrays.asList("ASC")));
                TableInfo tableInfo4 = new TableInfo("session", hashMap4, hashSet, hashSet2);
                TableInfo found4 = TableInfo.read(supportSQLiteDatabase, "session");
                if (!tableInfo4.equals(found4)) {
                    return new RoomOpenHelper.ValidationResult(false, "session(ru.telvolin.analytics.sdk.session.data.entities.SessionEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + found4);
                }
                // preference mirrors its two-column CREATE statement, with installId nullable.
                HashMap hashMap5 = new HashMap(2);
                hashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap5.put("installId", new TableInfo.Column("installId", "TEXT", false, 0, null, 1));
                TableInfo tableInfo5 = new TableInfo("preference", hashMap5, new HashSet(0), new HashSet(0));
                TableInfo found5 = TableInfo.read(supportSQLiteDatabase, "preference");
                if (!tableInfo5.equals(found5)) {
                    return new RoomOpenHelper.ValidationResult(false, "preference(ru.telvolin.analytics.sdk.preferences.entities.PreferenceEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + found5);
                }
                // common_events and error_events are checked with identical column maps; only the
                // table and entity names differ.
                HashMap hashMap6 = new HashMap(4);
                hashMap6.put("event", new TableInfo.Column("event", "BLOB", true, 0, null, 1));
                hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap6.put("attempt_number", new TableInfo.Column("attempt_number", "INTEGER", true, 0, null, 1));
                hashMap6.put("is_sending", new TableInfo.Column("is_sending", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo6 = new TableInfo("common_events", hashMap6, new HashSet(0), new HashSet(0));
                TableInfo found6 = TableInfo.read(supportSQLiteDatabase, "common_events");
                if (!tableInfo6.equals(found6)) {
                    return new RoomOpenHelper.ValidationResult(false, "common_events(ru.telvolin.analytics.sdk.emitter.entities.CommonEventEntity).\n Expected:\n" + tableInfo6 + "\n Found:\n" + found6);
                }
                HashMap hashMap7 = new HashMap(4);
                hashMap7.put("event", new TableInfo.Column("event", "BLOB", true, 0, null, 1));
                hashMap7.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap7.put("attempt_number", new TableInfo.Column("attempt_number", "INTEGER", true, 0, null, 1));
                hashMap7.put("is_sending", new TableInfo.Column("is_sending", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo7 = new TableInfo("error_events", hashMap7, new HashSet(0), new HashSet(0));
                TableInfo found7 = TableInfo.read(supportSQLiteDatabase, "error_events");
                // error_events is checked last, so a match here means all seven tables passed, and
                // the schema is reported valid with no message.
                if (tableInfo7.equals(found7)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // Only this last table reports its mismatch from outside an if block, because it
                // is the final check.
                return new RoomOpenHelper.ValidationResult(false, "error_events(ru.telvolin.analytics.sdk.emitter.entities.ErrorEventEntity).\n Expected:\n" + tableInfo7 + "\n Found:\n" + found7);
            }
        }, "3756c83ed6000a8632a713a7443c58ab", "313d6d530c24555165cd93bf762fc5e4");
        // The RoomOpenHelper becomes the SQLite open callback, so create, upgrade, downgrade and
        // open events from the underlying helper reach the delegate above. The context and name
        // come from the database configuration.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
        // The configured factory builds the actual SupportSQLiteOpenHelper, so the SQLite
        // implementation in use is chosen by whoever built the configuration.
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }
}
