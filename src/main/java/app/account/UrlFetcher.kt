package app.account

import account.AccountSsoLocator
import app.util.CipherUtil
import auth2.AuthRequest
import auth2.AuthResultListener
import auth2.UrlSource
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class UrlFetcher(
    private val urlSource: UrlSource,
    private var executor: ExecutorService?
) : SsoLoginUseCase {

    private val tasks = ConcurrentHashMap<Long, Future<*>>()

    // Creates and keeps a single-thread executor when none is set
    private val service: ExecutorService
        get() = executor ?: Executors.newFixedThreadPool(1).also { executor = it }

    constructor(urlSource: UrlSource) : this(urlSource, null)

    override fun execute(request: AuthRequest, callback: AuthResultListener) {
        tasks[request.timestamp] = service.submit(
            ResolveAccountAction(request, callback)
        )
    }

    fun cancelAll() {
        tasks.forEach {
            tasks[it.key]?.cancel(true)
        }
    }

    fun shutdown() {
        (executor ?: Executors.newFixedThreadPool(1)).shutdown()
        tasks.clear()
        executor = null
    }

    /**
     * Runnable that fetches the response for the request and posts it to the callback
     * unless its task has been cancelled; failures are posted to the callback as errors.
     */
    private fun ResolveAccountAction(
        request: AuthRequest,
        callback: AuthResultListener
    ) = Runnable {
        try {
            val url = request.buildUrl()
            val response = urlSource.fetch(url, request.params)
            if (tasks.isNotEmpty() && tasks[request.timestamp] != null && ((tasks[request.timestamp]?.isCancelled) != true)) {
                CipherUtil.post {
                    callback.onSuccess(response)
                }
            }
        } catch (e: Exception) {
            AccountSsoLocator.fallbackClient
            CipherUtil.post {
                callback.onError(
                    e
                )
            }
        }
    }
}
