// ContinuationImpl and Result.value are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package autodata.device

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import ru.telvolin.analytics.sdk.autodata.AutoDataRepositoryImpl
import ye.a_2

/**
 * Resume entry for saveState; its fields carry the repository, state and result between suspension
 * and resumption.
 */
class SaveStateContinuation(val owner: AutoDataRepositoryImpl, completion: Continuation<Any?>?) :
        ContinuationImpl(completion) {
    var repository: AutoDataRepositoryImpl? = null
    var state: a_2? = null
    var result: Any? = null
    var label = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw Result content, then sets the top bit of label, e.g. 2 becomes
        // Int.MIN_VALUE + 2, and re-enters saveState with itself.
        this.result = result.value
        label = label or Int.MIN_VALUE
        return AutoDataRepositoryImpl.saveState(owner, this)
    }
}
