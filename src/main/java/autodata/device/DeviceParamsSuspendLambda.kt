// SuspendLambda is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package autodata.device

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import pe.i0_2
import ru.telvolin.analytics.sdk.autodata.AutoDataRepositoryImpl

class DeviceParamsSuspendLambda(val owner: AutoDataRepositoryImpl, completion: Continuation<Any?>?) :
        SuspendLambda(2, completion), Function2<i0_2, Continuation<Any?>, Any?> {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return hashMapOf<String, Any?>(
                "device_firmware" to owner.firmware(),
                "brand" to owner.deviceInfo.brand,
                "ma_launch_id" to owner.maLaunchId,
        )
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DeviceParamsSuspendLambda(owner, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(value: i0_2, completion: Continuation<Any?>): Any? {
        return (create(value, completion) as DeviceParamsSuspendLambda).invokeSuspend(Result.success(Unit))
    }
}
