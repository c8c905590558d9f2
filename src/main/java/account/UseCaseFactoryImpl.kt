/*
 * Holds the collaborators injected at construction and passes the same instances to each
 * AccountRepositoryImpl that create builds; the logger may be null and is handed on as is.
 */
package account

import app.account.AccountUseCase
import app.account.AccountValidationUseCase
import app.account.DeviceIdProvider
import app.account.HttpClientProvider
import app.account.IdTokenUseCase
import app.account.LocalUserAccountUseCase
import app.logging.LogSink as AccountLogger
import analytics.EventPublisher

internal class UseCaseFactoryImpl(private val userAccountUseCase: AccountUseCase,
                                  private val deviceIdUseCase: DeviceIdProvider,
                                  private val accountValidationUseCase: AccountValidationUseCase,
                                  private val migrationRepo: HttpClientProvider,
                                  private val localUserAccountUseCase: LocalUserAccountUseCase,
                                  private val idTokenUseCase: IdTokenUseCase,
                                  private val eventPublisher : EventPublisher,
                                  private val logger: AccountLogger?) : UseCaseFactory {

    /**
     * Repositories from repeated calls are distinct objects that share these collaborator
     * instances; the argument order must match AccountRepositoryImpl's constructor, where
     * migrationRepo is the fourth argument.
     */
    override fun create(): AccountRepositoryImpl {
        return AccountRepositoryImpl(userAccountUseCase, deviceIdUseCase, accountValidationUseCase,
                                     migrationRepo, localUserAccountUseCase, idTokenUseCase,
                                     eventPublisher, logger)
    }
}
