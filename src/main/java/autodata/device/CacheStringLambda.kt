/*
 * Callback that caches a received string on the repository, then resumes its waiter with that same
 * string.
 */
package autodata.device

import kotlin.Result
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import pe.n_2
import pe.o_2
import ru.telvolin.analytics.sdk.autodata.AutoDataRepositoryImpl

class CacheStringLambda(
        val owner: AutoDataRepositoryImpl,
        waiter: o_2<String>
) : Lambda<Unit>(1), Function1<String, Unit> {
    val waiter: n_2<String> = waiter

    override fun invoke(value: String) {
        // The cache is set before resuming, so resumed code already sees the new value.
        owner.cache = AutoDataRepositoryImpl.AutoDataCache.CachedString(value)
        waiter.resumeWith(Result.success(value))
    }
}
