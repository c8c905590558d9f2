package app.sdk

import app.analytics2.truncate
import app.payerror.PayException
import network4.PaySdkEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment7.ErrorType
import paymentapi.PaymentBackendServer

@RunWith(RobolectricTestRunner::class)
class PaySdkCoreTest {

    private val server = PaymentBackendServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun unknownSessionIsAFatalPayError() {
        PaySdk.init(PaySdkEnvironment.StageConfig(stageUrl = server.baseUrl, showLog = false))
        val error = runCatching { PaySdk.requireInstance.getCore().getSsoToken("missing", null).blockingGet() }.exceptionOrNull()?.cause
        assertTrue(error is PayException)
        assertEquals(ErrorType.ERROR_SESSION_NOT_FOUND, (error as PayException).payError.errorType)
        assertEquals("00100001", error.payError.errorCode)
        assertTrue(error.payError.errorIsFatal)
    }

    @Test
    fun failureStackTracesAreCutTo2500Characters() {
        assertEquals("PayException\n\tat A.b(A.kt:1)", "PayException\n\tat A.b(A.kt:1)".truncate())
        assertEquals(2500, "x".repeat(3000).truncate().length)
    }
}
