/*
 * Creates a NetworkManagerImpl from an Android Context and a ConnectivityManager, both pulled from
 * providers on each get(). The NetworkModule is passed along but is not used by
 * provideNetworkManager.
 */
package analytics.di

import android.content.Context
import android.net.ConnectivityManager
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import analytics.network.NetworkManagerImpl
import ru.telvolin.analytics.sdk.network.manager.NetworkManager

class NetworkManagerFactory(
  private val module: NetworkModule,
  private val contextProvider: Provider<Context>,
  private val connectivityManagerProvider: Provider<ConnectivityManager>
) : Factory<NetworkManager> {
  override fun get(): NetworkManager {
    return provideNetworkManager(module, contextProvider.get(), connectivityManagerProvider.get())
  }

  companion object {
    @JvmStatic
    fun create(
      module: NetworkModule,
      contextProvider: Provider<Context>,
      connectivityManagerProvider: Provider<ConnectivityManager>
    ): NetworkManagerFactory {
      return NetworkManagerFactory(module, contextProvider, connectivityManagerProvider)
    }

    /**
     * The manager parameter is nullable, so a provider that yields no ConnectivityManager still
     * produces a NetworkManagerImpl. How that null is handled is left to that class. The null
     * check always passes, because the result is a constructor call.
     */
    @JvmStatic
    fun provideNetworkManager(
      module: NetworkModule,
      context: Context,
      manager: ConnectivityManager?
    ): NetworkManager = Preconditions.checkNotNullFromProvides(NetworkManagerImpl(context, manager))
  }
}
