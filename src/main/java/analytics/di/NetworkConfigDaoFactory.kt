/*
 * Provides NetworkConfigDao by asking the AnalyticsDatabase for it on every get(). The
 * NetworkModule argument is forwarded but never read.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.telvolin.analytics.sdk.datasources.local.database.AnalyticsDatabase
import ru.telvolin.analytics.sdk.network.database.dao.NetworkConfigDao

class NetworkConfigDaoFactory(
  private val module: NetworkModule,
  private val databaseProvider: Provider<AnalyticsDatabase>
) : Factory<NetworkConfigDao> {
  override fun get(): NetworkConfigDao {
    return provideNetworkConfig(module, databaseProvider.get())
  }

  companion object {
    @JvmStatic
    fun create(module: NetworkModule, databaseProvider: Provider<AnalyticsDatabase>):
        NetworkConfigDaoFactory {
      return NetworkConfigDaoFactory(module, databaseProvider)
    }

    /**
     * checkNotNullFromProvides throws if networkConfigDao() returns null, so consumers never
     * receive a null DAO through this path.
     */
    @JvmStatic
    fun provideNetworkConfig(module: NetworkModule, database: AnalyticsDatabase): NetworkConfigDao =
        Preconditions.checkNotNullFromProvides(database.networkConfigDao())
  }
}
