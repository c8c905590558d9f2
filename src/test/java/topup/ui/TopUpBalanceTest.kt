package topup.ui

import app.navigation.AppRouter
import app.pay.refill.PayFragment
import app.payment.MTSPayInitOptions
import app.payment.SessionOptions
import app.result.ResultPayFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment.invoice.BasicInvoiceProcess
import payment3.TopUpLewisInfo
import payment9.DefaultPaymentParamsFactory
import payment9.TopUpFlow
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.PaySdk
import testing.awaitPay
import testing.currentTag
import testing.screen
import testing.startPay
import java.math.BigDecimal
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class TopUpBalanceTest {

    private val server = PaymentBackendServer().start()

    @After
    fun tearDown() {
        PaySdk.release()
        server.stop()
    }

    @Test
    fun lewisBalanceIsToppedUpThenThePaymentIsMade() {
        server.balances["lewis-card"] = BigDecimal("100")
        server.topUpTokens["lewis-token"] = "lewis-card"
        val session = server.addSession("500")
        val pay = startPay(server, MTSPayInitOptions(sessionOptions = SessionOptions(session.id)))
        awaitPay { pay.screen is PayFragment }
        val sdk = PaySdk.obtain()
        val shared = sdk.paymentManager.sharedData

        // 500 paid from the Lewis wallet, which holds 100: the balance is read and a top-up of 400 is opened
        shared.amount = BigDecimal("500")
        shared.topUpLewisInfo = TopUpFlow(sdk.analytics, sdk.paymentManager)
            .fetchLewisInfo(TopUpLewisInfo("lewis-card", "lewis-token", 5, "9161234567", BigDecimal("400")))
            .blockingGet()
        assertTrue("v1/payment/mtsDengi/balance" in server.requests && "v1/payment/simple/refill/init" in server.requests)
        val topUp = server.session(shared.topUpLewisInfo.sessionId!!)!!
        assertEquals("400", topUp.params?.get("amount")?.asString)

        // the top-up is paid by SBP: its invoice, the payer paying it in the bank's app, its status screen
        val link = BasicInvoiceProcess(sdk.analytics, sdk.paymentManager, DefaultPaymentParamsFactory())
            .startInvoicing().blockingGet().paymentPageUrl
        URL(link).readText()
        sdk.navigator.openSbpStatus()

        awaitPay(15_000) { currentTag == AppRouter.TAG_RESULT }
        assertEquals(BigDecimal("500"), server.balances["lewis-card"])
        assertTrue("v1/payment/process" in server.requests)
        assertTrue(pay.screen is ResultPayFragment)
        assertEquals(session.payments.last().id, shared.paymentSuccessResult.paymentId)

    }
}
