package autopayment2

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ui.ContactsFragment
import app.otp.OtpFragment
import app.pay.refill.PayFragment
import app.payment.MTSPayInitOptions
import app.payment.PayResultType
import app.payment.RefillOptions
import app.payment.SessionOptions
import app.payment.ui.PaySdkButtonView
import app.payresult.ResultButton
import app.paysdk.service.ServiceRootFragment
import app.paytools.PaymentToolsFragment
import app.result.ResultPayFragment
import app.session3.SessionManagerImpl
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment3.RegisterResult
import payment9.AutoPaymentRepository
import java.math.BigDecimal
import java.util.Calendar
import paymentapi.PaymentBackendServer
import ru.telvolin.design.Button
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import ru.telvolin.paysdkuikit.PaySdkUIKitOTPInputView2
import testing.PayBackend
import testing.awaitPay
import testing.payResult
import testing.screen
import testing.startPay

@RunWith(RobolectricTestRunner::class)
class AutoPaymentSetUpTest {

    @get:Rule
    val backend = PayBackend()
    /**
     * Taken from the rule on each access, so it always reads the rule's current server.
     */
    private val server get() = backend.server
    private lateinit var session: PaymentBackendServer.Session
    private val shared get() = PaySdk.obtain().paymentManager.sharedData

    @After
    fun tearDown() {
        // the consent request the code screen left waiting ends with it
        SmsRetrieverClient.waiting = null
    }

    /**
     * A phone refill, the number typed, paid by a saved card that allows auto-payments, the service's params offering them:
     * the result screen's offer opens the set-up, and saving it registers the auto-payment, which asks for its code.
     */
    private fun saveAutoPaymentFromTheResultScreen(): MTSPayActivity {
        // The saved card is later looked up in the payment tools as "card-1111".
        session = server.addSession("0", savedCards = listOf("4111111130001111"))
        val pay = startPay(MTSPayInitOptions(sessionOptions = SessionOptions(session.id), refillOptions = RefillOptions()))
        awaitPay { pay.screen is ServiceRootFragment }
        // The first account row opens the contacts screen, where the phone number is typed.
        pay.findViewById<RecyclerView>(R.id.paySdkMtsPayAccountsRecycler).getChildAt(0).performClick()
        awaitPay { pay.screen is ContactsFragment }
        pay.findViewById<EditText>(R.id.paySdkUiKitContactsInputEditText).setText("9161234567")
        val services = pay.findViewById<RecyclerView>(R.id.paySdkRefillContactsRecyclerViewServices)
        // Services for the typed number load on their own, so the test waits for at least one row
        // before clicking.
        awaitPay { services.childCount > 0 }
        services.getChildAt(0).performClick()

        // The tool change is only clicked once the pay button's container is visible.
        awaitPay { pay.screen is PayFragment && pay.findViewById<View>(R.id.paySdkBottomButtonPayContainer)?.visibility == View.VISIBLE }
        pay.findViewById<View>(R.id.toolsChangeText).performClick()
        awaitPay(10_000) { pay.screen is PaymentToolsFragment }
        // The row is picked by its index in the shared tools list, so the list and the rows are
        // taken to be in the same order.
        val card = shared.paymentTools.paymentMethods!!.paymentTools.indexOfFirst { it.id == "card-1111" }
        pay.findViewById<RecyclerView>(R.id.paymentToolsList).getChildAt(card).performClick()
        awaitPay { pay.screen is PayFragment && pay.findViewById<View>(R.id.paySdkRefillUiButtonPay).isEnabled }
        pay.findViewById<View>(R.id.paySdkRefillUiButtonPay).performClick()

        // Allows 20 s for the payment to finish and the result screen to show the auto-payment
        // offer, found by its tag.
        awaitPay(20_000) { pay.screen is ResultPayFragment && pay.window.decorView.findViewWithTag<View>(ResultButton.AUTO_PAY_CONNECT) != null }
        val offer = pay.window.decorView.findViewWithTag<PaySdkButtonView>(ResultButton.AUTO_PAY_CONNECT)
        // The offer's callback is invoked directly instead of clicking the view.
        offer.onButtonClicked?.invoke(offer)
        awaitPay { pay.screen is AutoPaymentFragment }

        // Saving registers the auto-payment. The server answers with a code to confirm, which
        // leaves the status at OTP_CONFIRM.
        pay.findViewById<Button>(R.id.paySdkAutoPaySave).performClick()

        awaitPay { pay.screen is OtpFragment && session.autoPaymentOtp != null }
        assertTrue("v1/payment/completed/autoPayment/register" in server.requests)
        assertEquals(RegisterResult.OTP_CONFIRM, shared.autoPaymentSettings.autoPaymentStatus)
        return pay
    }

    private fun MTSPayActivity.typeCode(code: String) = findViewById<EditText>(R.id.paySdkUIKitOTPEditTextInput).setText(code)

    /**
     * Collects the texts of every TextView under this view, at any depth. Other views add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun autoPaymentIsRegisteredAndItsCodeResentAndConfirmed() {
        val pay = saveAutoPaymentFromTheResultScreen()
        // The first code is kept so the resend can be awaited as a change of code.
        val sent = session.autoPaymentOtp

        pay.findViewById<PaySdkUIKitOTPInputView2>(R.id.paySdkRefillUiOTP).onResendCodeClick?.invoke()
        awaitPay { session.autoPaymentOtp != sent }
        assertTrue("v1/payment/completed/autoPayment/otp/resend" in server.requests)

        // Typing the whole code confirms it, with no button press.
        pay.typeCode(session.autoPaymentOtp!!)
        awaitPay { session.autoPaymentId != null }
        assertNotNull(session.autoPaymentId)
        awaitPay { shared.autoPaymentSettings.autoPaymentStatus == RegisterResult.REGISTER_SUCCESS }
        assertEquals(RegisterResult.REGISTER_SUCCESS, shared.autoPaymentSettings.autoPaymentStatus)

        // the payment's result again, now with the auto-payment on, and the caller's result
        val result = pay.payResult()
        assertEquals(PayResultType.PAY_SUCCESS, result.resultType)
        assertEquals(session.payments.single().id, result.paymentId)
    }

    @Test
    fun wrongCodeShowsTheErrorAndKeepsTheCodeScreen() {
        val pay = saveAutoPaymentFromTheResultScreen()
        // Chooses a code that always differs from the one the server sent.
        val wrong = if (session.autoPaymentOtp == "11111") "22222" else "11111"

        pay.typeCode(wrong)
        awaitPay { "Неверный код" in pay.window.decorView.texts() }
        assertTrue("Неверный код" in pay.window.decorView.texts())
        assertNull(session.autoPaymentId)
        assertTrue(pay.screen is OtpFragment)
        assertEquals(RegisterResult.OTP_CONFIRM, shared.autoPaymentSettings.autoPaymentStatus)
    }

    @Test
    fun scheduleDateIsValidWhileNoLatestDateLimitsIt() {
        // With no latest date given, the schedule date is not limited.
        assertTrue(AutoPaymentRepository(SessionManagerImpl()).isWithinLimits(BigDecimal(500), Calendar.getInstance(), null))
    }
}
