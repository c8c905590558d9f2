// ContinuationImpl and Result.value are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package autodata.device

import deviceinfo.DeviceInfoConverter.ParamKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import ru.telvolin.analytics.sdk.autodata.AutoDataRepositoryImpl

/**
 * Resume entry for readPrefs; its fields carry state between suspension and resumption.
 */
class ReadPrefsContinuation(
        val owner: AutoDataRepositoryImpl,
        completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var repository: AutoDataRepositoryImpl? = null
    var key: ParamKey? = null
    var state: Any? = null
    var result: Any? = null
    var label = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the raw Result content, so a failure stays wrapped here rather than being thrown.
        this.result = result.value
        // Sets the top bit and keeps the rest, e.g. label 1 becomes Int.MIN_VALUE + 1, before
        // re-entering readPrefs with itself and a null key.
        label = label or Int.MIN_VALUE
        return AutoDataRepositoryImpl.readPrefs(owner, null, this)
    }
}
