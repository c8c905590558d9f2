package app.pay.refill

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fiscal.FiscalDeliveryFragment
import app.paytools.PaymentToolsFragment
import app.result.ResultPayFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.model.Card3dsChallenge
import paymentapi.PaymentBackendServer
import paysdk.status.StatusPayFragment
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import sollavia.SollaViaFragment
import testing.PayBackend
import testing.PayFlow
import testing.awaitMain
import webview.PostMessageBridge
import java.net.HttpURLConnection
import java.net.URL

/** A card payment Dart starts with `pay`: the pay screen, its card form and pay button, then the screens after it. */
@RunWith(RobolectricTestRunner::class)
class PayByCardTest {

    @get:Rule
    val backend = PayBackend()
    private val server get() = backend.server

    /**
     * The payment tool of the only process request; single() fails if the payment was sent twice
     * or never.
     */
    private fun processed() = server.processRequests.single().getAsJsonObject("paymentTool")

    @Test
    fun newCardIsPaidAndItsStatusPolledToSuccess() {
        val session = server.addSession("250.00")
        val flow = PayFlow(session)
        // The test server pays this number without any confirmation step.
        flow.enterCard("4111111130001111")
        flow.pressPay()

        awaitMain { flow.screen() is StatusPayFragment }
        val answer = flow.dartReply()
        assertEquals("success", answer["type"])
        // Dart gets back the id of the payment the server created.
        assertEquals(session.payments.single().id, (answer["data"] as Map<*, *>)["paymentId"])
        assertEquals("4111111130001111", processed().getAsJsonObject("card").get("number").asString)
    }

    @Test
    fun declinedCardEndsOnTheErrorResult() {
        val flow = PayFlow(server.addSession("99.00"))
        // A number the test server declines.
        flow.enterCard("4111111100000002")
        flow.pressPay()

        awaitMain(20_000) { flow.screen() is ResultPayFragment }
        // The server's decline code is what the SDK keeps as its error.
        assertEquals(PaymentBackendServer.DECLINED_CODE, PaySdk.obtain().paymentManager.errorDomainModel?.errorCode)
        assertEquals(flow.pay.getString(R.string.pay_sdk_result_support_title),
            flow.pay.findViewById<TextView>(R.id.paySdkMtsPayTextViewTitle).text.toString())
        // Closing the error result is what sends Dart the error reply.
        flow.tap(R.id.paySdkMtsPayButtonBottom)
        assertEquals("error", flow.dartReply()["type"])
    }

    @Test
    fun threeDsCardIsConfirmedOnTheIssuersPage() {
        val session = server.addSession("120.00")
        val flow = PayFlow(session)
        flow.enterCard("4111111190000003")
        flow.pressPay()
        awaitMain { flow.screen() is SollaViaFragment }

        // the web view posts the card's PaReq to the ACS; the payer submits the page, which posts PaRes to the term URL
        val step = PaySdk.obtain().paymentManager.sharedData.paymentProcessConfirmInfo as Card3dsChallenge
        val page = post(step.acsUrl, "PaReq=${step.paReq}&TermUrl=${step.termUrl}")
        // Group 1 is the ACS form's action, which must be the term URL; group 2 is the PaRes
        // value.
        val form = Regex("action=\"([^\"]+)\".*name=\"PaRes\" value=\"([^\"]+)\"").find(page)!!.groupValues
        assertEquals(step.termUrl, form[1])
        post(form[1], "PaRes=${form[2]}")
        val webView = flow.pay.findViewById<WebView>(R.id.sollaviaWebView)
        // The web view reaching the term URL and the page's bridge posting "done" together end the
        // challenge.
        shadowOf(webView).webViewClient.onPageStarted(webView, step.termUrl, null)
        (shadowOf(webView).getJavascriptInterface("parent") as PostMessageBridge).postMessage("done", "true")

        assertEquals("success", flow.dartReply()["type"])
        assertEquals("executed", session.payments.single().status)
    }

    /**
     * Posts the form body as given and returns the response text; an error status throws when the
     * body is read.
     */
    private fun post(url: String, form: String): String = (URL(url).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(form.toByteArray()) }
        inputStream.bufferedReader().readText()
    }

    @Test
    fun receiptByEmailIsSentWithThePayment() {
        val flow = PayFlow(server.addSession("250.00", fiscalEmail = "payer@example.com"))
        // The session's fiscal email is replaced on the receipt screen before paying.
        flow.tap(R.id.paySdkFiscalInfo)
        awaitMain { flow.screen() is FiscalDeliveryFragment }
        flow.tap(R.id.emailButton)
        flow.pay.findViewById<EditText>(R.id.paySdkUIKitEmailEditText).setText("buyer@example.com")
        flow.tap(R.id.paySdkRefillButtonContainer)
        awaitMain { flow.screen() is PayFragment }

        flow.enterCard("4111111130001111")
        flow.pressPay()
        awaitMain { server.processRequests.isNotEmpty() }
        // The typed address, not the session's, goes in the process request.
        val fiscal = server.processRequests.single().getAsJsonObject("additionalProcess").getAsJsonObject("fiscalization")
        assertEquals("buyer@example.com", fiscal.get("email").asString)
    }

    @Test
    fun savedCardChosenInThePaymentToolsIsPaid() {
        val flow = PayFlow(server.addSession("250.00", savedCards = listOf("4111111111111111")))
        flow.tap(R.id.toolsChangeText)
        awaitMain { flow.screen() is PaymentToolsFragment }
        val list = flow.pay.findViewById<RecyclerView>(R.id.paymentToolsList)
        // The last item of the tools list is the saved card.
        list.getChildAt(list.childCount - 1).performClick()
        // Waits also for the tool view, which shows once the saved card is chosen.
        awaitMain { flow.screen() is PayFragment && flow.pay.findViewById<View>(R.id.paySdkPaymentTool).visibility == View.VISIBLE }

        flow.pressPay()
        assertEquals("success", flow.dartReply()["type"])
        // A saved card goes by its id, not its number.
        assertEquals("card-1111", processed().get("id").asString)
    }
}
