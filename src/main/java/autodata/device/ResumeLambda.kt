/*
 * Callback that passes a received LoadResult to its waiter as a successful Result, resuming
 * whatever waits on it.
 */
package autodata.device

import deviceinfo.LoadResult
import kotlin.Result
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import pe.n_2
import pe.o_2

class ResumeLambda(waiter: o_2<LoadResult>) : Lambda<Unit>(1), Function1<LoadResult, Unit> {
    val waiter: n_2<LoadResult> = waiter

    override fun invoke(value: LoadResult) {
        waiter.resumeWith(Result.success(value))
    }
}
