/*
 * Provides the window system service for Dagger, fetching a Context from the provider on every get
 * and delegating to the static lookup.
 */
package analytics.di

import android.content.Context
import android.view.WindowManager

import dagger.internal.Factory

import javax.inject.Provider

class WindowManagerFactory(
    private val contextProvider: Provider<Context>,
) : Factory<WindowManager?> {
    override fun get(): WindowManager? = provideWindowManager(contextProvider.get())

    companion object {
        @JvmStatic
        fun create(contextProvider: Provider<Context>): WindowManagerFactory =
            WindowManagerFactory(contextProvider)

        // The as? cast turns a null or wrongly typed service into null instead of an exception.
        @JvmStatic
        fun provideWindowManager(context: Context): WindowManager? =
            context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }
}
