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
        ru.telvolin.analytics.sdk.di.modules.AutoDataModule::class
    ]
)
/**
 * Launch id and main-process flag are bound as plain String and Boolean, so injection points must
 * carry the AppLaunchId or IsMainProcess qualifier to receive them. Singleton bindings live as
 * long as this component instance.
 */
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
