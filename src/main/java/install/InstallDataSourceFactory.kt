package install

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import ru.telvolin.analytics.sdk.autodata.install.InstallDataSource

class InstallDataSourceFactory(private val context: Provider<Context>) : Factory<InstallDataSource> {
    override fun get(): InstallDataSource = InstallDataSourceImpl(context.get())

    companion object {
        @JvmStatic
        fun create(context: Provider<Context>) = InstallDataSourceFactory(context)
    }
}
