package app.otp

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.R
import testing.PayBackend
import testing.PayFlow
import testing.awaitMain

/** A card the bank confirms by a one-time code: the pay screen's payment goes on to the code screen. */
@RunWith(RobolectricTestRunner::class)
class OtpConfirmTest {

    @get:Rule
    val backend = PayBackend()
    private val server get() = backend.server
    /**
     * Set by openOtp so tests can read the code the server sent.
     */
    private lateinit var session: PaymentBackendServer.Session

    @After
    fun tearDown() {
        // the consent request the screen left waiting ends with it
        com.google.android.gms.auth.api.phone.SmsRetrieverClient.waiting = null
    }

    /** Dart's `pay`, the OTP card entered on the pay screen and paid: the code screen is shown. */
    private fun openOtp(): PayFlow {
        session = server.addSession("250.00")
        return PayFlow(session).apply {
            // The test server answers this card with a one-time code step.
            enterCard("4111111140000004")
            pressPay()
            awaitMain { screen() is OtpFragment }
        }
    }

    /** A mistyped code keeps the code screen with its error and pays nothing; the right code then pays. */
    @Test
    fun typedCodeConfirmsThePaymentAndMovesOn() {
        val flow = openOtp()
        val code = flow.pay.findViewById<EditText>(R.id.paySdkUIKitOTPEditTextInput)
        val error = flow.pay.findViewById<View>(R.id.paySdkRefillUiOTP).findViewById<TextView>(R.id.paySdkUIKitBottomTextView)
        // Picks a code sure to differ from the one sent: 98765, or 98764 when 98765 is the real
        // code.
        code.setText(if (session.otp == "98765") "98764" else "98765")
        // The error appears only after the check returns, so the test waits for it.
        awaitMain { error.text.toString() == "Неверный код" }
        assertEquals("Неверный код", error.text.toString())
        assertTrue(flow.screen() is OtpFragment)
        // The wrong code must not execute any payment.
        assertTrue(session.payments.none { it.status == "executed" })

        // No tap follows: entering the right code alone confirms and pays.
        code.setText(session.otp)

        assertEquals("success", flow.dartReply()["type"])
        assertTrue("v1/payment/confirm" in server.requests)
        assertEquals("executed", session.payments.last().status)
    }

    @Test
    fun resendAsksForANewCode() {
        val flow = openOtp()
        // The code before resend; a changed session.otp shows a new one was issued.
        val sent = session.otp
        // Invokes the view's resend callback directly rather than tapping.
        flow.pay.findViewById<ru.telvolin.paysdkuikit.PaySdkUIKitOTPInputView2>(R.id.paySdkRefillUiOTP).onResendCodeClick?.invoke()

        awaitMain { sent != session.otp }
        assertTrue("v1/payment/otp/resend" in server.requests)
    }
}
