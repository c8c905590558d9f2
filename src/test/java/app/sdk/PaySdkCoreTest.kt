package app.sdk

import app.payerror.PayException
import ixvolor.IxvoLor
import network4.PaySdkEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import paymentapi.PaymentBackendServer
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class PaySdkCoreTest {

    private val server = PaymentBackendServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun sessionInfoComesFromTheBackend() {
        val session = server.addSession("150.50", merchantName = "Shop")
        PaySdk.init(PaySdkEnvironment.StageConfig(stageUrl = server.baseUrl, showLog = false))
        val details = PaySdk.requireInstance.getCore().getSsoToken(session.id, "sso-1").blockingGet()
        assertEquals(BigDecimal("150.50"), details.amount)
        assertEquals("Shop", details.merchantName)
        assertEquals("sso-1", session.ssoTokenId)
    }

    @Test
    fun unknownSessionIsAFatalPayError() {
        PaySdk.init(PaySdkEnvironment.StageConfig(stageUrl = server.baseUrl, showLog = false))
        val error = runCatching { PaySdk.requireInstance.getCore().getSsoToken("missing", null).blockingGet() }.exceptionOrNull()?.cause
        assertTrue(error is PayException)
        assertEquals("SESSION_NOT_FOUND", (error as PayException).payError.errorCode)
        assertTrue(error.payError.errorIsFatal)
    }

    @Test
    fun metricEventReachesTheMetricsApi() {
        System.setProperty("paysdk.metricUrl", server.baseUrl)
        IxvoLor.initialize(useStageEnvironment = true, isShowLog = false)
        IxvoLor.setAppType(101)
        IxvoLor.setSessionId("s-1")
        IxvoLor.trackEvent(9, hashMapOf("screen" to "refillCard"))
        repeat(50) { if (server.metricEvents.isEmpty()) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        val event = server.metricEvents.single()
        assertEquals(9, event.get("type").asInt)
        assertEquals("s-1", event.get("sessionId").asString)
        assertEquals("refillCard", event.getAsJsonObject("params").get("screen").asString)
    }
}
