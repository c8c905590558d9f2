package autopayment2

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.otp.OtpFragment
import app.payment.MTSPayInitOptions
import app.payment.RefillOptions
import app.payment.SessionOptions
import app.payment.ui.PaySdkButtonView
import app.paysdk.service.ServiceRootFragment
import app.payresult.ResultButton
import app.result.ResultPayFragment
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment.model.PaymentInfo
import payment3.RegisterResult
import payment6.ServiceDescriptionInfo
import payment7.CardType
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import payment9.AutoPaymentRepository
import payment9.DefaultServicesParamsMapper
import payment9.RefillServicesRepository
import payment9.ServiceParamsRepositoryImpl
import paymentapi.PaymentBackendServer
import refill2.SimpleRefillInit
import ru.telvolin.design.Button
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import ru.telvolin.paysdkuikit.PaySdkUIKitOTPInputView2
import testing.awaitPay
import testing.screen
import testing.startPay
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class AutoPaymentSetUpTest {

    private val server = PaymentBackendServer().start()
    private lateinit var session: PaymentBackendServer.Session
    private val shared get() = PaySdk.obtain().paymentManager.sharedData

    @After
    fun tearDown() {
        PaySdk.release()
        server.stop()
        // the consent request the code screen left waiting ends with it
        SmsRetrieverClient.waiting = null
    }

    /**
     * A phone refill paid by a saved card that allows auto-payments, its service params offering them:
     * the result screen's offer opens the set-up, and saving it registers the auto-payment, which asks for its code.
     */
    private fun saveAutoPaymentFromTheResultScreen(): MTSPayActivity {
        session = server.addSession("300")
        val pay = startPay(server, MTSPayInitOptions(sessionOptions = SessionOptions(session.id), refillOptions = RefillOptions()))
        awaitPay { pay.screen is ServiceRootFragment }
        val sdk = PaySdk.obtain()
        val services = RefillServicesRepository(sdk.analytics, sdk.paymentManager)
        val service = services.getSimpleServices(mapOf("phone" to "79161234567")).blockingGet().services.single()
        services.payServicePhone(service, "9161234567", ServiceDescriptionInfo(service.name, "+7 916 123-45-67"), false)
        shared.amount = BigDecimal("300")
        shared.simpleRefillInit = SimpleRefillInit(session.id, 600, null)
        val card = PaymentMethodTool(
            cardType = CardType.VISA, id = "card-1111", title = "•• 1111", isLoyaltyAvailable = false, isAutoPaymentAvailable = true,
            complexType = PaymentMethodType.BOUND_CARD, complexTypeStr = PaymentMethodType.BOUND_CARD.value,
            isFiscalDeliveryAvailable = false, toolTipText = null
        )
        shared.paymentTools.currentPaymentTool = card
        shared.params = ServiceParamsRepositoryImpl(sdk.analytics, sdk.paymentManager, DefaultServicesParamsMapper()).getLimits().blockingGet()
        AutoPaymentRepository(sdk.paymentManager).clearParams()
        shared.paymentSuccessResult = sdk.analytics.createPaymentProcess(session.id, PaymentInfo(card, null, null)).blockingGet().result

        sdk.navigator.navigateToResult()
        awaitPay { pay.screen is ResultPayFragment && pay.window.decorView.findViewWithTag<View>(ResultButton.AUTO_PAY_CONNECT) != null }
        val offer = pay.window.decorView.findViewWithTag<PaySdkButtonView>(ResultButton.AUTO_PAY_CONNECT)
        offer.onButtonClicked?.invoke(offer)
        awaitPay { pay.screen is AutoPaymentFragment }

        pay.findViewById<Button>(R.id.paySdkAutoPaySave).performClick()

        awaitPay { pay.screen is OtpFragment && session.autoPaymentOtp != null }
        assertTrue("v1/payment/completed/autoPayment/register" in server.requests)
        assertEquals(RegisterResult.OTP_CONFIRM, shared.autoPaymentSettings.autoPaymentStatus)
        return pay
    }

    private fun MTSPayActivity.typeCode(code: String) = findViewById<EditText>(R.id.paySdkUIKitOTPEditTextInput).setText(code)

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun autoPaymentIsRegisteredAndItsCodeResentAndConfirmed() {
        val pay = saveAutoPaymentFromTheResultScreen()
        val sent = session.autoPaymentOtp

        pay.findViewById<PaySdkUIKitOTPInputView2>(R.id.paySdkRefillUiOTP).onResendCodeClick?.invoke()
        awaitPay { session.autoPaymentOtp != sent }
        assertTrue("v1/payment/completed/autoPayment/otp/resend" in server.requests)

        pay.typeCode(session.autoPaymentOtp!!)
        awaitPay { session.autoPaymentId != null }
        assertNotNull(session.autoPaymentId)
        awaitPay { shared.autoPaymentSettings.autoPaymentStatus == RegisterResult.REGISTER_SUCCESS }
        assertEquals(RegisterResult.REGISTER_SUCCESS, shared.autoPaymentSettings.autoPaymentStatus)
    }

    @Test
    fun wrongCodeShowsTheErrorAndKeepsTheCodeScreen() {
        val pay = saveAutoPaymentFromTheResultScreen()
        val wrong = if (session.autoPaymentOtp == "11111") "22222" else "11111"

        pay.typeCode(wrong)
        awaitPay { "Неверный код" in pay.window.decorView.texts() }
        assertTrue("Неверный код" in pay.window.decorView.texts())
        assertNull(session.autoPaymentId)
        assertTrue(pay.screen is OtpFragment)
        assertEquals(RegisterResult.OTP_CONFIRM, shared.autoPaymentSettings.autoPaymentStatus)
    }
}
