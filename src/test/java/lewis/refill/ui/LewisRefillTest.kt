package lewis.refill.ui

import app.payment.LewisOptions
import app.payment.PayResultType
import app.payment.MTSPayInitOptions
import app.payment.SessionOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.design.Button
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
class LewisRefillTest {

    @get:Rule
    val backend = PayBackend()
    private val server get() = backend.server

    @Test
    fun lewisRefillSendsItsParamsAndPaysBySbp() {
        val session = server.addSession("0")
        val pay = startPay(MTSPayInitOptions(sessionOptions = SessionOptions(session.id), lewisOptions = LewisOptions()))
        // Waits both for the screen and for the session params, which are sent on their own.
        awaitPay { pay.screen is LewisRefillFragment && session.params != null }
        assertTrue(pay.screen is LewisRefillFragment)
        // Default LewisOptions send an amount of 1000, which becomes the shared amount checked
        // below.
        assertEquals("1000", session.params?.get("amount")?.asString)

        pay.findViewById<Button>(R.id.paySdkLewisUiButtonPay).performClick()
        awaitPay { pay.screen is SbpPayFragment }
        assertEquals(BigDecimal(1000), PaySdk.obtain().paymentManager.sharedData.amount)
        // The link opened in the bank app identifies the invoice whose id must come back as the
        // payment id.
        val link = pay.payInBankApp()

        val result = pay.payResult()
        assertEquals(PayResultType.PAY_SUCCESS, result.resultType)
        assertEquals(server.invoice(link)?.id, result.paymentId)
    }
}
