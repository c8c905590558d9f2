package sbp

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dalriria.DalriRiaPayFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import ru.telvolin.travel.MainActivity
import app.pay.refill.PayFragment
import app.paytools.PaymentToolsFragment
import app.result.ResultPayFragment
import payment7.CardType
import testing.PayBackend
import testing.PayFlow
import testing.awaitPay
import testing.Reply
import java.net.URL
import app.bank.BankUrlInfo
import app.link.ImageLink
import payment.ui.utils.createBrowserIntent

@RunWith(RobolectricTestRunner::class)
class SbpPayTest {

    /**
     * The rule provides the backend server for each test.
     */
    @get:Rule
    val backend = PayBackend()
    private val server get() = backend.server
    private lateinit var main: MainActivity
    private lateinit var pay: ActivityController<MTSPayActivity>

    /** `pay` from Dart; on the pay screen SBP is chosen among the payment tools and paid: the SBP screen's bank rows. */
    private fun openSbp(session: PaymentBackendServer.Session): Reply {
        val flow = PayFlow(session)
        main = flow.main
        pay = flow.controller
        flow.tap(R.id.toolsChangeText)
        awaitPay(10_000) { flow.screen() is PaymentToolsFragment }
        val tools = pay.get().findViewById<RecyclerView>(R.id.paymentToolsList)
        // The SBP row index is taken from the loaded payment tools, so the test follows their
        // order. It relies on rows matching tools one to one.
        val sbp = PaySdk.obtain().paymentManager.sharedData.paymentTools.paymentMethods!!.paymentTools.indexOfFirst { it.cardType == CardType.SBP }
        tools.getChildAt(sbp).performClick()
        awaitPay(10_000) { flow.screen() is PayFragment }
        flow.pressPay()
        // Waits until bank rows are bound, since titles are read from the rows.
        awaitPay(10_000) { bankTitles().isNotEmpty() }
        return flow.reply
    }

    private fun banks(): RecyclerView = pay.get().findViewById(R.id.paySdkMtsPayRecyclerBanks)

    private fun bankTitles(): List<String> = banks().let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.paySdkSbpBankTitle).text.toString() }
    }

    /** Taps the bank's row; the bank's app is started with the invoice's payment link, which is returned. */
    private fun pickBank(name: String): Intent {
        // The row is found by its shown title.
        banks().getChildAt(bankTitles().indexOf(name)).performClick()
        var started: Intent? = null
        awaitPay(10_000) {
            // Drains the started activities and keeps the first ACTION_VIEW intent. Others are
            // skipped.
            started = generateSequence { shadowOf(pay.get()).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            started != null
        }
        return started!!
    }

    /** The payer leaves for the bank's app and comes back to the SDK. */
    private fun returnFromBankApp() {
        // Stopping and then resuming the screen is what makes it check the invoice status
        // afterwards.
        pay.pause().stop()
        pay.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun replyOnFinish(reply: Reply): Any? {
        awaitPay(10_000) { pay.get().isFinishing }
        // The result is handed back to MainActivity by hand, which makes the reply to Dart arrive.
        shadowOf(main).receiveResult(pay.get().intent, shadowOf(pay.get()).resultCode, shadowOf(pay.get()).resultIntent)
        return reply.value
    }

    @Test
    fun pickedBankOpensItsAppAndPollingEndsInSuccess() {
        val session = server.addSession("250.00")
        val reply = openSbp(session)
        assertEquals(listOf("Сбербанк", "ВТБ", "Т-Банк", "Другие банки"), bankTitles())
        // Bank icons load after the rows appear, so the test waits for the icon request.
        awaitPay(10_000) { "bank/bank100000000111/_96.png" in server.requests }
        assertTrue("bank/bank100000000111/_96.png" in server.requests)

        val bankApp = pickBank("Сбербанк")
        assertEquals(Intent.ACTION_VIEW, bankApp.action)
        val link = bankApp.data.toString()
        assertTrue(link.startsWith("${server.baseUrl}invoice/"))
        // Before the link is opened, the invoice is still "created".
        assertEquals("created", server.invoice(link)?.status)

        // Reading the link is what marks the invoice as paid on the server.
        URL(link).readText() // the bank's app opens the payment link and the payer pays
        returnFromBankApp()
        assertTrue(pay.get().supportFragmentManager.findFragmentById(R.id.paySdkFragmentContainer) is DalriRiaPayFragment)

        val answer = replyOnFinish(reply) as Map<*, *>
        assertTrue("v1/invoice/status" in server.requests)
        assertEquals("success", answer["type"])
        // The paymentId reported to Dart is the invoice id.
        assertEquals(server.invoice(link)?.id, (answer["data"] as Map<*, *>)["paymentId"])
    }

    @Test
    fun failedBankListShowsTheFallbackBanks() {
        // When the SBP info request fails, a built-in bank list is shown, which differs from the
        // server's.
        val session = server.addSession("250.00").apply { sbpInfoFails = true }
        openSbp(session)

        assertTrue("v1/payment/method/sbp/info" in server.requests)
        assertEquals(listOf("Сбербанк", "ВТБ", "Тинькофф", "Альфа-банк", "Демобанк", "Другие банки"), bankTitles())
    }

    @Test
    fun unpaidInvoiceEndsInTheErrorResult() {
        val session = server.addSession("250.00")
        val reply = openSbp(session)
        val link = pickBank("ВТБ").data.toString()
        // Marked unpaid before the link is opened, so opening it does not pay.
        server.invoice(link)!!.unpaid = true

        URL(link).readText() // the bank's app opens the payment link, the payer does not pay
        returnFromBankApp()

        awaitPay(10_000) { pay.get().supportFragmentManager.findFragmentById(R.id.paySdkFragmentContainer) is ResultPayFragment }
        // The bottom button on the result screen closes the SDK with the error result.
        pay.get().findViewById<android.view.View>(R.id.paySdkMtsPayButtonBottom).performClick()
        val answer = replyOnFinish(reply) as Map<*, *>
        assertEquals("error", answer["type"])
        assertEquals("ERROR_PAY_REJECTED", (answer["data"] as Map<*, *>)["reason"])
    }

    @Test
    fun bankWithoutItsOwnSchemaOpensThePaymentLinkAsItIs() {
        val link = "https://qr.nspk.example/AS1"
        // With the flag false, the intent's data is the payment link unchanged.
        val intent = BankUrlInfo(link, ImageLink("Банк", null, "https://img.example/bank.png"), false).createBrowserIntent()
        assertEquals(link, intent.data.toString())
    }
}
