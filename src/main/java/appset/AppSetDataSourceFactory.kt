package appset

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import ru.telvolin.analytics.sdk.autodata.appset.AppSetDataSource

class AppSetDataSourceFactory(private val context: Provider<Context>) : Factory<AppSetDataSource> {
    override fun get(): AppSetDataSource = AppSetDataSourceImpl(context.get())

    companion object {
        @JvmStatic
        fun create(context: Provider<Context>) = AppSetDataSourceFactory(context)
    }
}
