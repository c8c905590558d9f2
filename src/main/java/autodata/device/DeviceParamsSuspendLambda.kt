// SuspendLambda is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package autodata.device

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import ru.telvolin.analytics.sdk.autodata.AutoDataRepositoryImpl

/**
 * Coroutine body that never suspends: it returns at once a map of firmware, brand and launch id
 * read from the owner.
 */
class DeviceParamsSuspendLambda(val owner: AutoDataRepositoryImpl, completion: Continuation<Any?>?) :
        SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Entries may hold null, since the map's values are Any?; the incoming result is ignored.
        return hashMapOf<String, Any?>(
                "device_firmware" to owner.firmware(),
                "brand" to owner.deviceInfo.brand,
                "ma_launch_id" to owner.maLaunchId,
        )
    }

    /**
     * Makes a fresh instance for each start, bound to the same owner; the scope value is unused.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DeviceParamsSuspendLambda(owner, completion as Continuation<Any?>) as Continuation<Unit>
    }

    /**
     * Runs the new instance directly, so the map goes back to the caller without suspending.
     */
    override fun invoke(value: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(value, completion) as DeviceParamsSuspendLambda).invokeSuspend(Result.success(Unit))
    }
}
