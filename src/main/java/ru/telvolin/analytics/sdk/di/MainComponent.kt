package ru.telvolin.analytics.sdk.di

import android.content.Context
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import ru.telvolin.analytics.sdk.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk.publicapi.providers.DiProviderWrapper

/**
 * Компонент провайдинга основных зависимостей внутри SDK
 */
@Singleton
@Component(
    modules = [
        app.di.AppDependenciesModule::class,
        lifecycle.di.LifecycleModule::class,
        autodata.di.AutoDataDependenciesModule::class,
        consent.di.ConsentDependenciesModule::class,
        resources.di.ResourceDependenciesModule::class,
        app.di.PublicApiModule::class,
        ruleengine.di.RuleEngineModule::class,
        ruleengine.di.RuleEngineModuleInternal::class,
        emitter.di.EmitterDependenciesModule::class,
        ru.telvolin.analytics.sdk.di.modules.AutoDataModule::class,
        ru.telvolin.analytics.sdk.di.modules.DeviceInfoModule::class,
        ru.telvolin.analytics.sdk.di.modules.FactoryModule::class
    ]
)
public interface MainComponent {

    /**
     * Метод для внедрения зависимостей из [MainComponent] в [DiProviderWrapper]
     */
    public fun inject(diProviderWrapper: DiProviderWrapper)

    /**
     * Соответствующая стандарту Dagger фабрика для создания [MainComponent]
     */
    @Component.Factory
    public interface Factory {

        /**
         * Создание [MainComponent]
         * @param context экземпляр контекста
         * @param config конфигурация
         * @param launchId идентификатор запуска приложения
         * @param isMainProcess флаг основного процесса
         * @return реализация [MainComponent]
         */
        public fun create(
            @BindsInstance context: Context,
            @BindsInstance config: MtsAnalyticsConfig,
            @BindsInstance @AppLaunchId launchId: String,
            @BindsInstance @IsMainProcess isMainProcess: Boolean
        ): MainComponent
    }
}
