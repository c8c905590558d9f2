package paysdk.status

import android.os.Looper
import android.widget.TextView
import app.environment.CoreDependenciesBuilder
import app.network.CoreApiFactory
import app.result.ResultPayFragment
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.model.PaymentInfo
import payment7.BankCard
import payment7.CardType
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import ru.telvolin.travel.MainActivity
import testing.allowPayStart

/** A card payment made in the pay flow Flutter started: its status is polled on the status screen until final. */
@RunWith(RobolectricTestRunner::class)
class CardPaymentStatusTest {

    private val server = PaymentBackendServer()

    private class Reply : MethodChannel.Result {
        var value: Any? = null
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { value = errorCode }
        override fun notImplemented() {}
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
    }

    private fun awaitUntil(seconds: Int, done: () -> Boolean) {
        repeat(seconds * 20) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** Dart calls `pay`; the pay screen starts and loads the session. */
    private fun startPay(main: MainActivity, sessionId: String): Pair<Reply, MTSPayActivity> {
        val reply = Reply()
        allowPayStart()
        main.flutterEngine.dartExecutor.invoke("flutter_paymentsdk_plugin", "pay", mapOf("sessionId" to sessionId), reply)
        val started = shadowOf(main).nextStartedActivityForResult
        val pay = Robolectric.buildActivity(MTSPayActivity::class.java, started.intent).setup().get()
        awaitUntil(5) { PaySdk.obtain().paymentManager.sharedData.isLoaded }
        return reply to pay
    }

    /** The card is paid as the pay screen pays it (`v1/payment/process`), then the status screen opens. */
    private fun payByCardAndOpenStatus(pay: MTSPayActivity, sessionId: String, number: String) {
        val card = BankCard("Card", number, "12", "30", "123", isNeedSaveCard = false)
        val tool = PaymentMethodTool(
            cardType = CardType.NEW_CARD, card = card, isLoyaltyAvailable = false, isAutoPaymentAvailable = false,
            complexType = PaymentMethodType.NEW_CARD, complexTypeStr = PaymentMethodType.NEW_CARD.value,
            isFiscalDeliveryAvailable = false, toolTipText = null
        )
        PaySdk.obtain().analytics.createPaymentProcess(sessionId, PaymentInfo(tool, null, null)).blockingGet()
        PaySdk.obtain().navigator.navigateToStatus()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pay.supportFragmentManager.findFragmentById(R.id.paySdkFragmentContainer) is StatusPayFragment)
    }

    private fun returnResult(main: MainActivity, pay: MTSPayActivity) {
        assertTrue(pay.isFinishing)
        shadowOf(main).receiveResult(pay.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
    }

    @Test
    fun executedPaymentRepliesSuccessToDart() {
        val session = server.addSession("99.00")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (reply, pay) = startPay(main, session.id)

        payByCardAndOpenStatus(pay, session.id, "2200 0000 0000 0010")
        awaitUntil(12) { pay.isFinishing }

        returnResult(main, pay)
        val answer = reply.value as Map<*, *>
        assertEquals("success", answer["type"])
        assertEquals(session.payments.single().id, (answer["data"] as Map<*, *>)["paymentId"])
        assertEquals(2, server.requests.count { it == "v1/payment/result" })
    }

    @Test
    fun declinedCardEndsOnTheErrorResult() {
        val session = server.addSession("99.00")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (reply, pay) = startPay(main, session.id)

        payByCardAndOpenStatus(pay, session.id, "2200 0000 0000 0002")
        val container = R.id.paySdkFragmentContainer
        awaitUntil(12) { pay.supportFragmentManager.findFragmentById(container) is ResultPayFragment }

        val result = pay.supportFragmentManager.findFragmentById(container) as ResultPayFragment
        assertEquals(PaymentBackendServer.DECLINED_CODE, PaySdk.obtain().paymentManager.errorDomainModel?.errorCode)
        val view = result.requireView()
        assertEquals(pay.getString(R.string.pay_sdk_result_error_title), view.findViewById<TextView>(R.id.paySdkMtsPayTextViewTitle).text.toString())

        view.findViewById<android.view.View>(R.id.paySdkMtsPayButtonBottom).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        returnResult(main, pay)
        assertEquals("error", (reply.value as Map<*, *>)["type"])
    }
}
