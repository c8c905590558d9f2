package topup.ui

import android.view.View
import app.pay.refill.PayFragment
import app.payment.MTSPayInitOptions
import app.payment.PayResultType
import app.payment.SessionOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import sbp.SbpPayFragment
import testing.PayBackend
import testing.awaitPay
import testing.payInBankApp
import testing.payResult
import testing.screen
import testing.startPay
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class TopUpBalanceTest {

    @get:Rule
    val backend = PayBackend()
    private val server get() = backend.server

    /** A payment of [amount] from the payer's Lewis wallet, which holds [balance]: the pay button pressed. */
    private fun payFromWallet(amount: String, balance: String): Pair<MTSPayActivity, PaymentBackendServer.Session> {
        // The balance must be set before the session is added, since the session links to this
        // wallet.
        server.balances["lewis-card"] = BigDecimal(balance)
        val session = server.addSession(amount, lewisWallet = "lewis-card")
        val pay = startPay(MTSPayInitOptions(sessionOptions = SessionOptions(session.id)))
        // The click is made only once the pay button is enabled on PayFragment.
        awaitPay { pay.screen is PayFragment && pay.findViewById<View>(R.id.paySdkRefillUiButtonPay).isEnabled }
        pay.findViewById<View>(R.id.paySdkRefillUiButtonPay).performClick()
        return pay to session
    }

    @Test
    fun lewisBalanceIsToppedUpThenThePaymentIsMade() {
        val (pay, session) = payFromWallet("500", "100")

        // the wallet holds 100 of 500: its balance is read, a top-up of 400 is opened and paid by SBP
        awaitPay { pay.screen is SbpPayFragment }
        assertTrue("v1/refillLewis/configs" in server.requests && "v1/payment/mtsDengi/balance" in server.requests)
        // The top-up session id comes from the SDK's shared data; the !! fails the test if no
        // top-up was opened.
        val topUp = server.session(PaySdk.obtain().paymentManager.sharedData.topUpLewisInfo.sessionId!!)!!
        // 500 due minus 100 held leaves 400.
        assertEquals("400", topUp.params?.get("amount")?.asString)
        pay.payInBankApp()

        // the balance reached, the payment is made and its result shown
        val result = pay.payResult()
        // The 400 top-up raised the 100 to 500.
        assertEquals(BigDecimal("500"), server.balances["lewis-card"])
        assertEquals(PayResultType.PAY_SUCCESS, result.resultType)
        assertEquals(session.payments.single().id, result.paymentId)
    }

    @Test
    fun walletHoldingTheAmountPaysWithoutTopUp() {
        val (pay, session) = payFromWallet("500", "600")

        // 600 covers 500, so the payment is made at once.
        awaitPay { session.payments.isNotEmpty() }
        assertTrue("v1/payment/mtsDengi/balance" in server.requests)
        // No top-up means no refill init request.
        assertTrue("v1/payment/simple/refill/init" !in server.requests)
        assertEquals(null, PaySdk.obtain().paymentManager.sharedData.topUpLewisInfo)
        assertTrue(pay.screen !is SbpPayFragment)
    }
}
