/*
 * Gives Dagger the telephony system service; each get call takes a new Context from the provider
 * and passes it to the static lookup below.
 */
package analytics.di

import android.content.Context
import android.telephony.TelephonyManager

import dagger.internal.Factory

import javax.inject.Provider

class TelephonyManagerFactory(
    private val contextProvider: Provider<Context>,
) : Factory<TelephonyManager?> {
    override fun get(): TelephonyManager? = provideTelephonyManager(contextProvider.get())

    companion object {
        @JvmStatic
        fun create(contextProvider: Provider<Context>): TelephonyManagerFactory =
            TelephonyManagerFactory(contextProvider)

        // Callable without a factory instance; a null or mistyped service becomes null through the
        // as? cast.
        @JvmStatic
        fun provideTelephonyManager(context: Context): TelephonyManager? =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }
}
