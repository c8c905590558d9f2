package app.fiscal

import android.os.Looper
import android.widget.EditText
import app.environment.CoreDependenciesBuilder
import app.network.CoreApiFactory
import app.payment.ui.ViewIds
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment3.FiscalType
import payment7.CardType
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import payment9.DefaultPaymentParamsFactory
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import ru.telvolin.travel.MainActivity
import testing.allowPayStart
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class FiscalDeliveryTest {

    private val server = PaymentBackendServer().also { it.start() }

    @After
    fun tearDown() {
        PaySdk.release()
        server.stop()
    }

    @Test
    fun emailChosenAndSavedIsKeptForThePaymentAndTheScreenGoesBack() {
        System.setProperty(CoreDependenciesBuilder.BASE_URL_PROPERTY, server.baseUrl)
        System.clearProperty(CoreApiFactory.METRIC_URL_PROPERTY)
        val session = server.addSession("250.00", fiscalEmail = "old@example.com")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        allowPayStart()
        main.flutterEngine.dartExecutor.invoke("flutter_paymentsdk_plugin", "pay", mapOf("sessionId" to session.id),
            object : MethodChannel.Result {
                override fun success(result: Any?) {}
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
                override fun notImplemented() {}
            })
        val pay = Robolectric.buildActivity(MTSPayActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
            .setup().get()
        awaitMain { PaySdk.obtain().paymentManager.sharedData.isLoaded }

        PaySdk.obtain().navigator.navigateToFiscal()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pay.supportFragmentManager.findFragmentById(R.id.paySdkFragmentContainer) is FiscalDeliveryFragment)

        pay.findViewById<android.view.View>(R.id.emailButton).performClick()
        pay.findViewById<EditText>(ViewIds.paySdkUIKitEmailEditText).setText("payer@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        val save = pay.findViewById<android.view.View>(R.id.paySdkRefillButtonContainer)
        assertTrue(save.isEnabled)
        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val fiscal = PaySdk.obtain().paymentManager.sharedData.fiscalData!!
        assertEquals(FiscalType.EMAIL, fiscal.fiscalType)
        assertEquals("payer@example.com", fiscal.email)
        assertFalse(pay.supportFragmentManager.findFragmentById(R.id.paySdkFragmentContainer) is FiscalDeliveryFragment)
        assertEquals("init", PaySdk.obtain().navigator.currentTag)

        val card = PaymentMethodTool(
            cardType = CardType.NEW_CARD, isLoyaltyAvailable = false, isAutoPaymentAvailable = false,
            complexType = PaymentMethodType.NEW_CARD, complexTypeStr = PaymentMethodType.NEW_CARD.value,
            isFiscalDeliveryAvailable = true, toolTipText = null
        )
        val request = DefaultPaymentParamsFactory().buildParams(card, fiscal)
        assertEquals("payer@example.com", request.additionalProcess?.fiscalization?.email)
    }
}
