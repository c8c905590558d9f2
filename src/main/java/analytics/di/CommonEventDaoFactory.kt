/*
 * Supplies CommonEventDao for injection. get() takes the database from its provider on every call
 * and passes it to provideCommonEventDao, which returns database.commonEventDao() through Dagger's
 * not-null check.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.emitter.dao.CommonEventDao

class CommonEventDaoFactory(
    private val module: EmitterModule,
    private val databaseProvider: Provider<AnalyticsDatabase>,
) : Factory<CommonEventDao> {
    override fun get(): CommonEventDao = provideCommonEventDao(module, databaseProvider.get())

    companion object {
        // Only wraps the constructor, so no provider is resolved until get() runs.
        @JvmStatic
        fun create(module: EmitterModule, databaseProvider: Provider<AnalyticsDatabase>): CommonEventDaoFactory =
            CommonEventDaoFactory(module, databaseProvider)

        // The module argument is never read. checkNotNullFromProvides throws a
        // NullPointerException if the DAO is null and otherwise returns it unchanged.
        @JvmStatic
        fun provideCommonEventDao(module: EmitterModule, database: AnalyticsDatabase): CommonEventDao = Preconditions.checkNotNullFromProvides(
            database.commonEventDao(),
        )
    }
}
