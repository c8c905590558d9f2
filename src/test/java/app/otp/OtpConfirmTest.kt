package app.otp

import android.os.Looper
import android.widget.EditText
import app.environment.CoreDependenciesBuilder
import app.network.CoreApiFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.model.OtpStep
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import android.content.Intent
import app.payment.MTSPayInitOptions
import app.payment.SessionOptions
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class OtpConfirmTest {

    private val server = PaymentBackendServer()
    private lateinit var session: PaymentBackendServer.Session

    companion object {
        private var starts = 0
    }

    @Before
    fun setUp() {
        server.start()
        System.setProperty(CoreDependenciesBuilder.BASE_URL_PROPERTY, server.baseUrl)
        System.clearProperty(CoreApiFactory.METRIC_URL_PROPERTY)
    }

    @After
    fun tearDown() {
        PaySdk.release()
        server.stop()
        // the consent request the screen left waiting ends with it
        com.google.android.gms.auth.api.phone.SmsRetrieverClient.waiting = null
    }

    private fun awaitUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A loaded session with a card payment waiting for its SMS code, and the code screen shown. */
    private fun openOtp(): MTSPayActivity {
        // a second start within a second is ignored, so each start comes later than the one before
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2L * ++starts))
        session = server.addSession("250.00")
        session.payments += PaymentBackendServer.Payment(UUID.randomUUID().toString())
        val intent = Intent(RuntimeEnvironment.getApplication(), MTSPayActivity::class.java)
            .putExtra("payOptions", MTSPayInitOptions(sessionOptions = SessionOptions(session.id)))
        val pay = Robolectric.buildActivity(MTSPayActivity::class.java, intent).setup().get()
        awaitUntil { PaySdk.obtain().paymentManager.sharedData.isLoaded }
        PaySdk.obtain().paymentManager.sharedData.paymentProcessConfirmInfo = OtpStep("+7 900 000-00-00", 0)
        pay.supportFragmentManager.beginTransaction().replace(R.id.paySdkFragmentContainer, OtpFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return pay
    }

    @Test
    fun typedCodeConfirmsThePaymentAndMovesOn() {
        val pay = openOtp()
        pay.findViewById<EditText>(R.id.paySdkUIKitOTPEditTextInput).setText(session.otp)

        awaitUntil { "v1/payment/confirm" in server.requests && pay.isFinishing }
        assertTrue("v1/payment/confirm" in server.requests)
        assertTrue(pay.isFinishing)
        assertEquals("executed", session.payments.last().status)
    }

    @Test
    fun resendAsksForANewCode() {
        val pay = openOtp()
        val sent = session.otp
        pay.findViewById<ru.telvolin.paysdkuikit.PaySdkUIKitOTPInputView2>(R.id.paySdkRefillUiOTP).onResendCodeClick?.invoke()

        awaitUntil { sent != session.otp }
        assertTrue("v1/payment/otp/resend" in server.requests)
        assertTrue(sent != session.otp)
    }
}
