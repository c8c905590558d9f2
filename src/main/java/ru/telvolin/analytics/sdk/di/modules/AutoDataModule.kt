/*
 * Dagger module that maps each autodata source contract and the autodata repository to one
 * concrete class; Dagger generates the wiring from these abstract @Binds methods, so none has a
 * body. Every binding is @Singleton, so each injection point in the same component shares one
 * instance, and each implementation class must itself be constructible by Dagger.
 */
package ru.telvolin.analytics.sdk.di.modules

import appset.AppSetDataSourceImpl
import dagger.Binds
import dagger.Module
import geocode.AndroidGeoAddressDataSource
import javax.inject.Singleton
import app.lifecycle.LifecycleTracker
import oaid.EmptyOaidDataSource
import ru.telvolin.analytics.sdk.autodata.AutoDataRepository
import ru.telvolin.analytics.sdk.autodata.AutoDataRepositoryImpl
import ru.telvolin.analytics.sdk.autodata.appset.AppSetDataSource
import ru.telvolin.analytics.sdk.autodata.gaid.GaidDataSource
import ru.telvolin.analytics.sdk.autodata.install.InstallDataSource
import ru.telvolin.analytics.sdk.autodata.lifecycle.LifecycleDataSource
import ru.telvolin.analytics.sdk.autodata.location.GeoAddressDataSource
import ru.telvolin.analytics.sdk.autodata.oaid.OaidDataSource
import gaid.AdvertisingIdDataSource
import install.InstallDataSourceImpl

/**
 * Баиндинг имплементаций для всех датасорсов SDK.
 */
@Module
public interface AutoDataModule {

    @Binds
    @Singleton
    public fun bindInstallDataSource(impl: InstallDataSourceImpl): InstallDataSource

    @Binds
    @Singleton
    public fun bindAppSetDataSource(impl: AppSetDataSourceImpl): AppSetDataSource

    @Binds
    @Singleton
    public fun bindGaidDataSource(impl: AdvertisingIdDataSource): GaidDataSource

    /**
     * Consumers of OaidDataSource receive EmptyOaidDataSource through this binding.
     */
    @Binds
    @Singleton
    public fun bindOiadDataSource(impl: EmptyOaidDataSource): OaidDataSource

    @Binds
    @Singleton
    public fun bindGeoAddressDataSource(impl: AndroidGeoAddressDataSource): GeoAddressDataSource

    /**
     * LifecycleTracker is exposed under the LifecycleDataSource contract, so changing the
     * lifecycle source only needs this binding changed.
     */
    @Binds
    @Singleton
    public fun bindLifecycleDataSource(impl: LifecycleTracker): LifecycleDataSource

    @Binds
    @Singleton
    public fun bindAutoDataRepository(impl: AutoDataRepositoryImpl): AutoDataRepository
}
