package oaid

import dagger.internal.Factory
import ru.telvolin.analytics.sdk.autodata.oaid.OaidDataSource

class OaidDataSourceFactory : Factory<OaidDataSource> {
    override fun get(): OaidDataSource = EmptyOaidDataSource()

    companion object {
        @JvmStatic
        fun create() = OaidDataSourceFactory()
    }
}
