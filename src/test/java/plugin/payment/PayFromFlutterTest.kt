package plugin.payment

import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.pay.refill.PayFragment
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.travel.MainActivity
import testing.PayBackend
import testing.allowPayStart

@RunWith(RobolectricTestRunner::class)
class PayFromFlutterTest {

    @get:Rule
    val backend = PayBackend()
    private val server get() = backend.server

    /**
     * Records a success value, or for an error only its code. notImplemented is recorded as the
     * error "notImplemented".
     */
    private class Reply : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = errorCode }
        override fun notImplemented() { error = "notImplemented" }
    }

    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun pay(main: MainActivity, args: Map<String, Any?>) = Reply().also {
        // Called before every invoke, so that the plugin can start the pay screen.
        allowPayStart()
        main.flutterEngine.dartExecutor.invoke("flutter_paymentsdk_plugin", "pay", args, it)
    }

    /** Runs the main looper until [done] holds, letting the backend calls finish on their threads. */
    private fun awaitUntil(done: () -> Boolean) {
        // Up to 100 rounds of 50 ms, about 5 s. It never fails on timeout: the caller's asserts
        // report it.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The pay screen the plugin launched, as the system starts it. */
    private fun openPayScreen(main: MainActivity): MTSPayActivity {
        // The plugin starts the pay screen for a result. The test builds that screen from the same
        // intent.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(MTSPayActivity::class.java.name, started.intent.component?.className)
        return Robolectric.buildActivity(MTSPayActivity::class.java, started.intent).setup().get()
    }

    /** The finished pay screen's result goes back to the activity that launched it. */
    private fun returnResult(main: MainActivity, pay: MTSPayActivity) {
        assertTrue(pay.isFinishing)
        // Hands the pay screen's result to the main activity as the system would. This is what
        // sends the reply to Dart.
        shadowOf(main).receiveResult(pay.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
    }

    @Test
    fun payStartsTheSessionAndCancelRepliesCancel() {
        val session = server.addSession("250.00", merchantName = "Travel")
        val main = startMain()
        // The ssoTokenId is passed on to the backend session, as the assert below checks.
        val reply = pay(main, mapOf("sessionId" to session.id, "ssoTokenId" to "sso-42", "env" to "prod"))
        val pay = openPayScreen(main)

        awaitUntil { PaySdk.obtain().paymentManager.sharedData.isLoaded }
        val fragment = pay.supportFragmentManager.findFragmentById(ru.telvolin.paysdk.R.id.paySdkFragmentContainer)
        assertTrue(fragment is PayFragment)
        assertEquals("sso-42", session.ssoTokenId)
        assertEquals("Travel", PaySdk.obtain().paymentManager.sharedData.paymentDetails?.merchantName)

        // Leaving the pay screen with back finishes it, and the reply is "cancel".
        pay.onBackPressedDispatcher.onBackPressed()
        returnResult(main, pay)
        assertEquals(mapOf("type" to "cancel"), reply.value)
    }

    @Test
    fun unknownSessionRepliesError() {
        val main = startMain()
        val reply = pay(main, mapOf("sessionId" to "no-such-session"))
        val pay = openPayScreen(main)

        // An unknown session makes the pay screen finish without any user action.
        awaitUntil { pay.isFinishing }
        returnResult(main, pay)
        val answer = reply.value as Map<*, *>
        assertEquals("error", answer["type"])
        val data = answer["data"] as Map<*, *>
        assertEquals("ERROR_SESSION_NOT_FOUND", data["reason"])
        assertEquals("00100001", data["errorCode"])
    }

    @Test
    fun missingSessionIdIsAParamsError() {
        // Without a sessionId the call is refused with the "PARAMS" error and no pay screen is
        // opened.
        val reply = pay(startMain(), mapOf("ssoTokenId" to "sso-42"))
        assertEquals("PARAMS", reply.error)
    }

    @Test
    fun payStartSendsMetrics() {
        val session = server.addSession("10.00")
        val main = startMain()
        pay(main, mapOf("sessionId" to session.id))
        openPayScreen(main)

        // Metrics are sent from other threads, so the test waits for the event whose screen is
        // "init".
        awaitUntil { server.metricEvents.any { it.getAsJsonObject("params")?.get("screen")?.asString == "init" } }
        val init = server.metricEvents.first { it.getAsJsonObject("params")?.get("screen")?.asString == "init" }
        assertEquals(session.id, init.get("sessionId").asString)
        assertNotNull(init.get("appSessionId"))
    }
}
