/*
 * Resolves the connectivity system service for Dagger: get asks the provider for a Context on each
 * call and hands it to the static lookup.
 */
package analytics.di

import android.content.Context
import android.net.ConnectivityManager

import dagger.internal.Factory

import javax.inject.Provider

class ConnectivityManagerFactory(
    private val contextProvider: Provider<Context>,
) : Factory<ConnectivityManager?> {
    override fun get(): ConnectivityManager? = provideConnectivityManager(contextProvider.get())

    companion object {
        @JvmStatic
        fun create(contextProvider: Provider<Context>): ConnectivityManagerFactory =
            ConnectivityManagerFactory(contextProvider)

        // The as? cast yields null rather than throwing when the lookup returns null or another
        // type.
        @JvmStatic
        fun provideConnectivityManager(context: Context): ConnectivityManager? =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }
}
