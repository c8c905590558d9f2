/*
 * Runs a block on a shared cached thread pool and waits up to the timeout for it, reporting the
 * outcome as a Result. The worker stores the value or thrown error, then always counts down the
 * latch the caller awaits.
 */
package app.providers

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

private val executor: ExecutorService = Executors.newCachedThreadPool()

/** Runs a block on a pooled thread; fails on rejection or when the timeout passes first. */
fun <T> runWithTimeout(timeoutMillis: Long, block: () -> T): Result<T> {
    val done = CountDownLatch(1)
    var out: T? = null
    var err: Throwable? = null
    val future: Future<*>
    try {
        future = executor.submit {
            try {
                out = block()
            } catch (t: Throwable) {
                err = t
            } finally {
                done.countDown()
            }
        }
    } catch (e: RejectedExecutionException) { return Result.failure(e) }
    val finished = done.await(timeoutMillis, TimeUnit.MILLISECONDS)
    if (!finished) {
        // Interrupts the still-running block; any value it later stores is ignored.
        future.cancel(true)
        return Result.failure(TimeoutException())
    }
    // A thrown error from the block takes precedence over any value.
    err?.let { return Result.failure(it) }
    @Suppress("UNCHECKED_CAST")
    return Result.success(out as T)
}
