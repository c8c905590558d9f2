/*
 * Writes a NetworkConfigurationEntity into the network_config table with INSERT OR REPLACE,
 * binding its ten fields in column order. Batch sizes become text through the converter held by
 * the owning NetworkConfigDaoImpl, and the boolean flag becomes 1 or 0, which the DAO's readers
 * decode back.
 */
package app.config.database;

import config.NetworkConfigurationEntity;
import converter.BatchSizeConverter;

import androidx.room.EntityInsertionAdapter;

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase;
import ru.telvolin.analytics.sdk.publicapi.config.model.BatchSize;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class NetworkConfigInsertAdapter extends EntityInsertionAdapter {
    /**
     * Gives access to the DAO's converters; the DAO passes itself when creating this adapter.
     */
    public final NetworkConfigDaoImpl owner;

    public NetworkConfigInsertAdapter(NetworkConfigDaoImpl networkConfigDaoImpl, AnalyticsDatabase analyticsDatabase) {
        super(analyticsDatabase);
        this.owner = networkConfigDaoImpl;
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes a row with an existing id replace the old one, so writing id 1 twice
        // leaves one row holding the second values.
        return "INSERT OR REPLACE INTO `network_config` (`id`,`endPoint`,`flowId`,`batchSize`,`forcedBatchSize`,`errorBatchSize`,`forceBatchSizeEventsLimit`,`minErrorsInCache`,`countRequest`,`networkTrafficEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
        // Bind indices start at 1 and follow the column list in createQuery.
        NetworkConfigurationEntity networkConfigurationEntity = (NetworkConfigurationEntity) entity;
        sqlStatement.bindLong(1, networkConfigurationEntity.id);
        String str = networkConfigurationEntity.endPoint;
        // Nullable text fields bind SQL NULL instead of a string.
        if (str == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, str);
        }
        String str2 = networkConfigurationEntity.flowId;
        if (str2 == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3, str2);
        }
        BatchSizeConverter batchSizeConverter = this.owner.converters;
        BatchSize batchSize = networkConfigurationEntity.batchSize;
        batchSizeConverter.getClass();
        // Batch sizes are bound with bindString, with no null branch like the one the text fields
        // have.
        sqlStatement.bindString(4, BatchSizeConverter.toStorage(batchSize));
        BatchSizeConverter batchSizeConverter2 = this.owner.converters;
        BatchSize batchSize2 = networkConfigurationEntity.forcedBatchSize;
        batchSizeConverter2.getClass();
        sqlStatement.bindString(5, BatchSizeConverter.toStorage(batchSize2));
        BatchSizeConverter batchSizeConverter3 = this.owner.converters;
        BatchSize batchSize3 = networkConfigurationEntity.errorBatchSize;
        batchSizeConverter3.getClass();
        sqlStatement.bindString(6, BatchSizeConverter.toStorage(batchSize3));
        // Ints widen to long because the statement binds integers as long.
        sqlStatement.bindLong(7, (long) networkConfigurationEntity.forceBatchSizeEventsLimit);
        sqlStatement.bindLong(8, (long) networkConfigurationEntity.minErrorsInCache);
        sqlStatement.bindLong(9, (long) networkConfigurationEntity.countRequest);
        // Stored as 1 or 0; the readers treat any non-zero value as true.
        sqlStatement.bindLong(10, networkConfigurationEntity.networkTrafficEnabled ? 1 : 0);
    }
}
