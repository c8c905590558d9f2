package geoaddress

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import geocode.AndroidGeoAddressDataSource
import ru.telvolin.analytics.sdk.autodata.location.GeoAddressDataSource
import ru.telvolin.analytics.sdk.config.LibBuildConfig

class GeoAddressDataSourceFactory(private val context: Provider<Context>, private val config: Provider<LibBuildConfig>) : Factory<GeoAddressDataSource> {
    override fun get(): GeoAddressDataSource = AndroidGeoAddressDataSource(context.get(), config.get())

    companion object {
        @JvmStatic
        fun create(context: Provider<Context>, config: Provider<LibBuildConfig>) = GeoAddressDataSourceFactory(context, config)
    }
}
