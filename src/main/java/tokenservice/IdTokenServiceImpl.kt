package tokenservice

import app.idtoken.IdTokenDependencies
import app.timing.TimedSession
import idtoken.IdTokenValidator
import java.util.concurrent.TimeUnit
import app.jwt.IdToken

/**
 *  IdToken service that provides token for sdk.
 * @param idTokenProvider Token provider used when there is no valid cached token or validation fails.
 * @param idTokenRepository Repository that stores the received token.
 * */
class IdTokenServiceImpl
    (
    private val idTokenProvider: IdTokenProvider,
    private val validateTokenApi: IdTokenValidator,
    private val idTokenRepository: TimedSession,
    private val idTokenValidateTimeout: Int
) : IdTokenService {

    override fun clearCache() {
        synchronized(this) {
            idTokenRepository.timeMillis = 0
            idTokenRepository.session = null
        }
    }

    override fun getToken(callback: (Result<String>) -> Unit) {
        IdTokenDependencies.executor.execute {
            callback(getTokenBlocking())
        }
    }

    fun getTokenBlocking(): Result<String> {
        synchronized(this) {
            return runCatching {
                // получить токен из репозитория
                // если есть токен - вернуть токен
                // если нет токена или он протух - запросить токен через idTokenProvider
                // закешировать токен в репозиторий
                val idTokenFromRepository = resolveIdToken()
                val idToken = idTokenFromRepository.idToken

                val now = getCurrentTimeSeconds()
                var finalToken = idToken

                if (!idTokenFromRepository.isCached) {
                    idTokenRepository.apply {
                        timeMillis = now
                        session = idToken
                    }
                }
                else {
                    // validate token
                    // если время истекла или мы не проверяли
                    val timeDiff = now - idTokenRepository.timeMillis
                    if (timeDiff > idTokenValidateTimeout) {
                        val validateResult = validateTokenApi.validate(idToken.getToken())
                        if (validateResult.isFailure) {
                            // заменить токен, если проверка не прошла
                            finalToken = IdToken(idTokenProvider.getIdToken().getOrThrow())
                            idTokenRepository.apply {
                                timeMillis = now
                                session = finalToken
                            }
                        } else {
                            // сбросить таймер
                            idTokenRepository.timeMillis = now
                        }
                    }
                }

                finalToken.getToken()
            }
        }
    }

    private fun resolveIdToken(): IdTokenResult {
        val cachedToken = idTokenRepository.session
        val cachedTime = cachedToken?.expiration ?: 0L

        if (cachedToken != null && cachedTime > getCurrentTimeSeconds()) {
            return IdTokenResult(cachedToken, isCached = true)
        }

        return IdTokenResult(IdToken(idTokenProvider.getIdToken().getOrThrow()), isCached = false)
    }

    private fun getCurrentTimeSeconds() : Long {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    private class IdTokenResult(
        val idToken: IdToken,
        val isCached :Boolean
    )
}
