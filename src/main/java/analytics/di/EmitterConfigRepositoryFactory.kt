/*
 * Supplies EmitterConfigRepository for injection. get() resolves an EmitterConfigDao from its
 * provider and wraps it in a new EmitterConfigRepositoryImpl, so repeated calls yield separate
 * repository objects unless an outer scope caches them.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import ru.telvolin.analytics.sdk.emitter.dao.EmitterConfigDao
import ru.telvolin.analytics.sdk.emitter.repositories.EmitterConfigRepository
import app.errors.EmitterConfigRepositoryImpl

class EmitterConfigRepositoryFactory(
    private val module: EmitterModule,
    private val daoProvider: Provider<EmitterConfigDao>,
) : Factory<EmitterConfigRepository> {
    override fun get(): EmitterConfigRepository = provideEmitterConfigRepository(module, daoProvider.get())

    companion object {
        // Stores the module and provider without resolving anything.
        @JvmStatic
        fun create(module: EmitterModule, daoProvider: Provider<EmitterConfigDao>): EmitterConfigRepositoryFactory =
            EmitterConfigRepositoryFactory(module, daoProvider)

        // The module argument is unused. The freshly built EmitterConfigRepositoryImpl passes the
        // not-null check unchanged.
        @JvmStatic
        fun provideEmitterConfigRepository(module: EmitterModule, dao: EmitterConfigDao): EmitterConfigRepository = Preconditions.checkNotNullFromProvides(
            EmitterConfigRepositoryImpl(dao),
        )
    }
}
