// SuspendLambda is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package autodata.device

import deviceinfo.DeviceInfoConverter.ParamKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import app.analytics.model.AppMeta2
import kotlinx.coroutines.CoroutineScope
import ru.telvolin.analytics.sdk.autodata.AutoDataRepositoryImpl
import telephony.OperatorData

/**
 * Coroutine body built as a resumable state machine: label picks the entry point, and model keeps
 * the partly built AppMeta2 across the one possible suspension in readPrefs. It returns the filled
 * AppMeta2.
 */
class CollectRequestSuspendLambda(val owner: AutoDataRepositoryImpl, completion: Continuation<Any?>?) :
        SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var model: AppMeta2? = null
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val deviceAppModel: AppMeta2
        val webviewVersion: String?
        when (label) {
            // First entry fills the fields that need no waiting; a missing address yields an empty
            // country and city.
            0 -> {
                deviceAppModel = AppMeta2(0)
                deviceAppModel.interactionType = "custom"
                val address = owner.address
                deviceAppModel.countryIso = address?.countryCode ?: ""
                deviceAppModel.appCity = address?.locality ?: ""
                // The model is saved to the field and label is advanced before readPrefs is
                // called, so a later resume lands in the branch below with the same object.
                model = deviceAppModel
                label = 1
                val prefsValue = AutoDataRepositoryImpl.readPrefs(owner, ParamKey.FINGERPRINT_APP, this)
                if (prefsValue === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                webviewVersion = prefsValue as String?
            }
            // resumed after readPrefs suspended
            1 -> {
                // Resumed entry restores the saved model; getOrThrow rethrows a failed readPrefs
                // result instead of treating it as a value.
                deviceAppModel = model as AppMeta2
                webviewVersion = result.getOrThrow() as String?
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        deviceAppModel.fingerprintApp = webviewVersion ?: ""
        deviceAppModel.connectionType = AutoDataRepositoryImpl.connectionType(owner)
        deviceAppModel.deviceIpv6 = AutoDataRepositoryImpl.deviceIpv6() ?: ""
        // Any exception, such as substring on an operator string shorter than three characters, is
        // caught here and skips onSuccess, leaving mcc, mnc and operatorName at AppMeta2's own
        // defaults.
        runCatching {
            val telephonyManager = owner.telephonyManager
            if (telephonyManager != null) {
                val networkOperator = telephonyManager.networkOperator
                var mcc = ""
                val mnc: String
                if (!networkOperator.isNullOrEmpty()) {
                    // The operator code is split after three characters, e.g. "25001" gives mcc
                    // "250" and mnc "01", which toIntOrNull later turns into 1; non-numeric parts
                    // become 0.
                    mcc = networkOperator.substring(0, 3)
                    mnc = networkOperator.substring(3)
                } else {
                    mnc = ""
                }
                OperatorData(
                        telephonyManager.networkOperatorName,
                        mcc,
                        mnc,
                )
            } else {
                null
            }
        }.onSuccess { operatorData ->
            if (operatorData == null) return@onSuccess
            deviceAppModel.mcc = operatorData.mcc.toIntOrNull() ?: 0
            deviceAppModel.mnc = operatorData.mnc.toIntOrNull() ?: 0
            deviceAppModel.operatorName = operatorData.operatorName
        }
        return deviceAppModel
    }

    /**
     * Makes a fresh instance at label 0 for each start; the scope argument is unused.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CollectRequestSuspendLambda(owner, completion as Continuation<Any?>) as Continuation<Unit>
    }

    /**
     * Starts a new instance; the Result.success(Unit) it passes is ignored by the label 0 branch.
     */
    override fun invoke(value: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(value, completion) as CollectRequestSuspendLambda).invokeSuspend(Result.success(Unit))
    }
}
