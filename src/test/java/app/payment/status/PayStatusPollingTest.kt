package app.payment.status

import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment7.OperationStatus
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.travel.MainActivity
import testing.PayBackend
import testing.allowPayStart

@RunWith(RobolectricTestRunner::class)
class PayStatusPollingTest {

    @get:Rule
    val backend = PayBackend()
    private val server get() = backend.server

    /**
     * Runs the main looper, then checks, every 50 ms: seconds * 20 rounds, so 12 s is 240. A
     * timeout returns silently; the assertions after it report the failure.
     */
    private fun awaitUntil(seconds: Int, done: () -> Boolean) {
        repeat(seconds * 20) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun statusIsPolledUntilExecuted() {
        val session = server.addSession("99.00")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Dart's reply is ignored; this test watches only the polling.
        val reply = object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }
        allowPayStart()
        main.flutterEngine.dartExecutor.invoke("flutter_paymentsdk_plugin", "pay", mapOf("sessionId" to session.id), reply)
        // The pay call asks to start MTSPayActivity, which the test builds from that intent.
        val started = shadowOf(main).nextStartedActivityForResult
        Robolectric.buildActivity(MTSPayActivity::class.java, started.intent).setup()
        val sdk = PaySdk.obtain()
        awaitUntil(5) { sdk.paymentManager.sharedData.isLoaded }
        // Added after the session loads; pendingPolls = 1 makes the first poll answer in progress
        // and the next executed.
        val payment = PaymentBackendServer.Payment("pay-1", pendingPolls = 1).also { session.payments += it }

        val seen = mutableListOf<OperationStatus?>()
        val polling = PayStatusProviderImpl(sdk.analytics, sdk.paymentManager).statusPay()
            .subscribe { seen += it.result?.status }
        awaitUntil(12) { sdk.paymentManager.sharedData.paymentSuccessResult != null }
        polling.dispose()

        // Only the first two statuses are checked, as more may arrive before dispose.
        assertEquals(listOf(OperationStatus.IN_PROGRESS, OperationStatus.EXECUTED), seen.take(2))
        assertEquals(payment.id, sdk.paymentManager.sharedData.paymentSuccessResult.paymentId)
        assertEquals(OperationStatus.EXECUTED, sdk.paymentManager.sharedData.paymentSuccessResult.status)
    }
}
