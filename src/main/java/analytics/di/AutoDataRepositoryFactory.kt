package analytics.di

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.view.WindowManager
import dagger.internal.Factory
import javax.inject.Provider
import ru.telvolin.analytics.sdk.autodata.AutoDataRepository
import ru.telvolin.analytics.sdk.autodata.AutoDataRepositoryImpl
import ru.telvolin.analytics.sdk.autodata.appset.AppSetDataSource
import ru.telvolin.analytics.sdk.autodata.gaid.GaidDataSource
import ru.telvolin.analytics.sdk.autodata.install.InstallDataSource
import ru.telvolin.analytics.sdk.autodata.location.GeoAddressDataSource
import ru.telvolin.analytics.sdk.autodata.oaid.OaidDataSource
import ru.telvolin.analytics.sdk.config.LibBuildConfig
import ru.telvolin.analytics.sdk.core.coroutines.DispatcherProvider
import ru.telvolin.analytics.sdk.core.datetime.TimeSource
import ru.telvolin.analytics.sdk.preferences.repository.PreferenceRepository

class AutoDataRepositoryFactory(
    private val context: Provider<Context>,
    private val dispatchers: Provider<DispatcherProvider>,
    private val connectivityManager: Provider<ConnectivityManager>,
    private val telephonyManager: Provider<TelephonyManager>,
    private val windowManager: Provider<WindowManager>,
    private val buildConfig: Provider<LibBuildConfig>,
    private val preferenceRepository: Provider<PreferenceRepository>,
    private val geoAddressDataSource: Provider<GeoAddressDataSource>,
    private val oaidDataSource: Provider<OaidDataSource>,
    private val gaidDataSource: Provider<GaidDataSource>,
    private val appSetDataSource: Provider<AppSetDataSource>,
    private val installDataSource: Provider<InstallDataSource>,
    private val timeSource: Provider<TimeSource>,
    private val launchId: Provider<String>,
) : Factory<AutoDataRepository> {
    override fun get(): AutoDataRepository = AutoDataRepositoryImpl(
        context.get(), dispatchers.get(), connectivityManager.get(), telephonyManager.get(), windowManager.get(),
        buildConfig.get(), preferenceRepository.get(), geoAddressDataSource.get(), oaidDataSource.get(),
        gaidDataSource.get(), appSetDataSource.get(), installDataSource.get(), timeSource.get(), launchId.get(),
    )

    companion object {
        @JvmStatic
        fun create(
            context: Provider<Context>, dispatchers: Provider<DispatcherProvider>,
            connectivityManager: Provider<ConnectivityManager>, telephonyManager: Provider<TelephonyManager>,
            windowManager: Provider<WindowManager>, buildConfig: Provider<LibBuildConfig>,
            preferenceRepository: Provider<PreferenceRepository>, geoAddressDataSource: Provider<GeoAddressDataSource>,
            oaidDataSource: Provider<OaidDataSource>, gaidDataSource: Provider<GaidDataSource>,
            appSetDataSource: Provider<AppSetDataSource>, installDataSource: Provider<InstallDataSource>,
            timeSource: Provider<TimeSource>, launchId: Provider<String>,
        ) = AutoDataRepositoryFactory(
            context, dispatchers, connectivityManager, telephonyManager, windowManager, buildConfig, preferenceRepository,
            geoAddressDataSource, oaidDataSource, gaidDataSource, appSetDataSource, installDataSource, timeSource, launchId,
        )
    }
}
