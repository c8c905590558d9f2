/*
 * Reads and writes the network configuration row of the analytics Room database. getConfig
 * suspends and returns the first row of network_config or null, getConfigFlow emits that row again
 * each time Room reports the table changed, and update writes an entity inside a transaction
 * through NetworkConfigInsertAdapter. Both reads map columns to NetworkConfigurationEntity the
 * same way, turning the three batch-size text columns into BatchSize through BatchSizeConverter.
 * The insert adapter reaches the same converter through its owner reference to write those values
 * back as text.
 */
package app.config.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import config.NetworkConfigurationEntity;
import converter.BatchSizeConverter;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;
import ru.telvolin.analytics.sdk.network.database.dao.NetworkConfigDao;
import ru.telvolin.analytics.sdk.publicapi.config.model.BatchSize;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlinx.coroutines.flow.Flow;

public final class NetworkConfigDaoImpl implements NetworkConfigDao {
    /**
     * Shared with NetworkConfigInsertAdapter through its owner field, so reads and writes convert
     * batch sizes with the same converter.
     */
    public final BatchSizeConverter converters = new BatchSizeConverter();
    /**
     * Built in the constructor with this DAO as owner; update is its only caller here.
     */
    public final NetworkConfigInsertAdapter insertAdapter;
    public final RoomDatabase database;

    /**
     * The analytics database serves as the RoomDatabase for every query here and is also handed to
     * the insert adapter.
     */
    public NetworkConfigDaoImpl(AnalyticsDatabase analyticsDatabase) {
        this.database = analyticsDatabase;
        // Passing this lets the adapter reach converters, which a field initializer has already
        // set before the constructor body runs.
        this.insertAdapter = new NetworkConfigInsertAdapter(this, analyticsDatabase);
    }

    /**
     * Room runs the Callable off the caller's thread and resumes the continuation with the mapped
     * entity, or with null when the table has no rows.
     */
    @Override
    public final Object getConfig(Continuation<? super NetworkConfigurationEntity> continuation) {
        // No bind arguments, hence the count 0; LIMIT 1 caps the result at one row, so with
        // several rows only the first one returned is used.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM network_config LIMIT 1", 0);
        // Lets cancelling the coroutine also cancel the running query.
        CancellationSignal createSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, createSignal, new Callable() {
            @Override
            public final Object call() throws Exception {
                boolean z2;
                // The false argument keeps the cursor uncopied; it is closed in the finally block.
                Cursor query = DBUtil.query(NetworkConfigDaoImpl.this.database, acquire, false, null);
                try {
                    // Looking columns up by name keeps the mapping independent of column order in
                    // SELECT *; a missing column throws before any row is read.
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "endPoint");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "flowId");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "batchSize");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "forcedBatchSize");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "errorBatchSize");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "forceBatchSizeEventsLimit");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "minErrorsInCache");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "countRequest");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query, "networkTrafficEnabled");
                    // Stays null when moveToFirst fails, which is how an empty table reaches the
                    // caller.
                    NetworkConfigurationEntity networkConfigurationEntity = null;
                    if (query.moveToFirst()) {
                        long j = query.getLong(columnIndex);
                        // Text columns keep SQL NULL as Java null instead of reading it as a
                        // string.
                        String string = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                        String string2 = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                        String string3 = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                        // fromStorage is static, so the instance is only dereferenced; the
                        // converter receives the raw column text, null included.
                        NetworkConfigDaoImpl.this.converters.getClass();
                        BatchSize fromStorage = BatchSizeConverter.fromStorage(string3);
                        String string4 = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                        NetworkConfigDaoImpl.this.converters.getClass();
                        BatchSize fromStorage2 = BatchSizeConverter.fromStorage(string4);
                        String string5 = query.isNull(columnIndex6) ? null : query.getString(columnIndex6);
                        NetworkConfigDaoImpl.this.converters.getClass();
                        BatchSize fromStorage3 = BatchSizeConverter.fromStorage(string5);
                        // Limits and counts go straight into int fields of the entity.
                        int i = query.getInt(columnIndex7);
                        int i2 = query.getInt(columnIndex8);
                        int i3 = query.getInt(columnIndex9);
                        // The flag is stored as an integer: 1 written by the insert adapter reads
                        // back as true, 0 as false, and any other non-zero value also counts as
                        // true.
                        if (query.getInt(columnIndex10) != 0) {
                            z2 = true;
                        } else {
                            z2 = false;
                        }
                        // Argument order matches the column order of the INSERT statement in
                        // NetworkConfigInsertAdapter.
                        networkConfigurationEntity = new NetworkConfigurationEntity(j, string, string2, fromStorage, fromStorage2, fromStorage3, i, i2, i3, z2);
                    }
                    return networkConfigurationEntity;
                } finally {
                    // The cursor is closed and the pooled query released even when mapping throws,
                    // since this query object serves only this one call.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns a cold flow: Room runs the Callable when collected and again each time
     * network_config is invalidated by a write such as update, emitting the mapped row or null.
     */
    @Override
    public final Flow<NetworkConfigurationEntity> getConfigFlow() {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM network_config LIMIT 1", 0);
        // The table name array tells Room which invalidations re-run the query; false means the
        // read is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"network_config"}, new java.util.concurrent.Callable<NetworkConfigurationEntity>() {
            @Override
            public final void finalize() {
                acquire.release();
            }

            @Override
            public final NetworkConfigurationEntity call() throws Exception {
                boolean z2;
                // Mapping matches getConfig column for column; a change to one must be mirrored in
                // the other.
                Cursor query = DBUtil.query(NetworkConfigDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "endPoint");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "flowId");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "batchSize");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "forcedBatchSize");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "errorBatchSize");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "forceBatchSizeEventsLimit");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "minErrorsInCache");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "countRequest");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query, "networkTrafficEnabled");
                    NetworkConfigurationEntity networkConfigurationEntity = null;
                    if (query.moveToFirst()) {
                        long j = query.getLong(columnIndex);
                        String string = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                        String string2 = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                        String string3 = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                        NetworkConfigDaoImpl.this.converters.getClass();
                        BatchSize fromStorage = BatchSizeConverter.fromStorage(string3);
                        String string4 = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                        NetworkConfigDaoImpl.this.converters.getClass();
                        BatchSize fromStorage2 = BatchSizeConverter.fromStorage(string4);
                        String string5 = query.isNull(columnIndex6) ? null : query.getString(columnIndex6);
                        NetworkConfigDaoImpl.this.converters.getClass();
                        BatchSize fromStorage3 = BatchSizeConverter.fromStorage(string5);
                        int i = query.getInt(columnIndex7);
                        int i2 = query.getInt(columnIndex8);
                        int i3 = query.getInt(columnIndex9);
                        if (query.getInt(columnIndex10) != 0) {
                            z2 = true;
                        } else {
                            z2 = false;
                        }
                        networkConfigurationEntity = new NetworkConfigurationEntity(j, string, string2, fromStorage, fromStorage2, fromStorage3, i, i2, i3, z2);
                    }
                    return networkConfigurationEntity;
                } finally {
                    // Only the cursor is closed here; releasing acquire at this point would break
                    // the next re-run.
                    query.close();
                }
            }
        });
    }

    /**
     * The write is an INSERT OR REPLACE, so it creates the row when none exists and overwrites an
     * existing row with the same id.
     */
    @Override
    public final Object update(final NetworkConfigurationEntity networkConfigurationEntity, Continuation<? super Unit> continuation) {
        // true asks Room to run the callable as a transaction on its transaction executor.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls
                // the write back.
                NetworkConfigDaoImpl.this.database.beginTransaction();
                try {
                    NetworkConfigDaoImpl.this.insertAdapter.insert(networkConfigurationEntity);
                    NetworkConfigDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs in every case, committing only when setTransactionSuccessful was
                    // reached.
                    NetworkConfigDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
