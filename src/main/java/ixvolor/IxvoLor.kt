/*
 * Sends analytics events through a lazily built metric API, using session fields held in one
 * process-wide object. initialize picks the log configuration and generates a device id, and
 * setAppType and setSessionId fill in the rest. trackEvent packs these fields with the caller's
 * event type and params into SessionParams and sends them on the io scheduler. The API is built
 * from whatever configuration exists at the first send and is kept until reset, so initialize
 * should run before the first trackEvent.
 */
package ixvolor

import app.network.CoreApiFactory
import app.network.LogConfig
import app.network.MetricApi
import app.uuid.UuidUtils
import coreapi.PaySdkCoreApi
import coreapi.PaySdkCoreApiImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.HashMap
import kotlin.jvm.JvmStatic
import session2.SessionParams

object IxvoLor {

    val instance: IxvoLor get() = this

    private var deviceInfo: String? = null
    private var sessionId: String? = null
    private var appType: Int? = null
    /**
     * Built on the first send and reused afterwards. initialize does not clear it, so a later
     * configuration change takes effect only after reset.
     */
    private var coreApi: MetricApi? = null
    private var environment: LogConfig? = null

    private fun onComplete() {
        //DO NOTHING
    }

    /**
     * Falls back to DefaultLogConfig() with no arguments when initialize was never called.
     */
    private fun getEnvironment(): LogConfig {
        if (environment == null) {
            environment = LogConfig.DefaultLogConfig()
        }
        return environment ?: throw IllegalArgumentException("Oops! Check Pay Metric Environment")
    }

    private fun getPaySdkCoreApi(): PaySdkCoreApi {
        if (coreApi == null) {
            coreApi = CoreApiFactory(getEnvironment()).create()
        }
        val api = coreApi ?: throw IllegalArgumentException("Oops! Internal Error getPaySdkCoreApi()")
        // Each call wraps the cached api in a new PaySdkCoreApiImpl.
        return PaySdkCoreApiImpl(api)
    }

    @JvmStatic
    fun reset() {
        deviceInfo = null
        sessionId = null
        appType = null
        coreApi = null
        environment = null
    }

    fun trackEvent(eventType: Int, params: HashMap<String, String>) {
        // Events sent before setAppType are dropped without notice.
        appType?.let {
            // Success calls the no-op onComplete and send failures go to an empty error callback,
            // so the caller never learns the outcome.
            getPaySdkCoreApi()
                .send(
                    SessionParams(
                        app = it,
                        type = eventType,
                        appSessionId = deviceInfo,
                        sessionId = sessionId,
                        params = params
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onComplete() }, {
                    // DO NOTHING
                })
        }
    }

    fun setAppType(appType: Int) {
        this.appType = appType
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun initialize(useStageEnvironment: Boolean, isShowLog: Boolean?) {
        // A null log flag counts as false.
        val isDebug = isShowLog ?: false
        environment = if (useStageEnvironment) {
            LogConfig.ExplicitLogConfig(isDebug)
        } else {
            LogConfig.DefaultLogConfig(isDebug)
        }
        // A new id is made on every call and sent as appSessionId with each later event.
        deviceInfo = UuidUtils.generateHexId()
    }
}
