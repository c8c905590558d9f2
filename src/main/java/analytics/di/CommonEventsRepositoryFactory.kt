/*
 * Supplies CommonEventsRepository for injection. get() asks the DAO provider for a CommonEventDao
 * and wraps it in a new CommonEventsRepositoryImpl, so this factory caches nothing and returns a
 * new repository on every call.
 */
package analytics.di

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

import ru.telvolin.analytics.sdk.emitter.dao.CommonEventDao
import ru.telvolin.analytics.sdk.emitter.repositories.CommonEventsRepository
import app.errors.CommonEventsRepositoryImpl

class CommonEventsRepositoryFactory(
    private val module: EmitterModule,
    private val daoProvider: Provider<CommonEventDao>,
) : Factory<CommonEventsRepository> {
    override fun get(): CommonEventsRepository = provideCommonEventRepository(module, daoProvider.get())

    companion object {
        // Stores the providers without resolving them.
        @JvmStatic
        fun create(module: EmitterModule, daoProvider: Provider<CommonEventDao>): CommonEventsRepositoryFactory =
            CommonEventsRepositoryFactory(module, daoProvider)

        // The module argument is unused. The not-null check receives a freshly constructed object,
        // so it passes the instance straight through.
        @JvmStatic
        fun provideCommonEventRepository(module: EmitterModule, dao: CommonEventDao): CommonEventsRepository = Preconditions.checkNotNullFromProvides(
            CommonEventsRepositoryImpl(dao),
        )
    }
}
