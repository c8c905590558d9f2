package gaid

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import ru.telvolin.analytics.sdk.autodata.gaid.GaidDataSource

class GaidDataSourceFactory(private val context: Provider<Context>) : Factory<GaidDataSource> {
    override fun get(): GaidDataSource = AdvertisingIdDataSource(context.get())

    companion object {
        @JvmStatic
        fun create(context: Provider<Context>) = GaidDataSourceFactory(context)
    }
}
