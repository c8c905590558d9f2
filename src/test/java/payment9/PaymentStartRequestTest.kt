package payment9

import app.payment.MTSPayInitOptions
import app.payment.SessionOptions
import app.sdk.PaySdk
import app.session3.SessionManagerImpl
import network4.PaySdkEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment3.FiscalData
import payment3.FiscalType
import payment7.BankCard
import payment7.CardType
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import paymentapi.PaymentBackendServer

@RunWith(RobolectricTestRunner::class)
class PaymentStartRequestTest {

    private val server = PaymentBackendServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun processRequestCarriesTheSelectedCardTheReceiptEmailAndTheCashbackOnlyWhenUsed() {
        PaySdk.init(PaySdkEnvironment.StageConfig(stageUrl = server.baseUrl, showLog = false))
        val session = server.addSession("100.00")
        val manager = SessionManagerImpl().apply {
            initOptions = MTSPayInitOptions(sessionOptions = SessionOptions(session.id))
            // A new card offering loyalty, without auto-payments.
            sharedData.paymentTools.currentPaymentTool = PaymentMethodTool(
                cardType = CardType.VISA, card = BankCard("Visa", "4111111111111111", "12", "30", "123", false),
                isLoyaltyAvailable = true, isAutoPaymentAvailable = false, complexType = PaymentMethodType.NEW_CARD,
                complexTypeStr = "newCard", isFiscalDeliveryAvailable = true, toolTipText = null
            )
            sharedData.fiscalData = FiscalData(email = "payer@example.com", fiscalType = FiscalType.EMAIL)
            // The cashback amount is set from the start, but it is sent only once isUseCashback is
            // true.
            sharedData.cashBackAmount = 30
        }
        val useCase = PaymentStartUseCase(PaySdk.requireInstance.getCore(), manager, DefaultPaymentParamsFactory())

        // The flow runs twice, first without cashback and then with it, so the two process
        // requests can be compared.
        useCase.startPaymentFlow().blockingGet()
        manager.sharedData.isUseCashback = true
        val result = useCase.startPaymentFlow().blockingGet()

        // The first two process requests, in the order they were sent.
        val (withoutCashback, withCashback) = server.processRequests
        val tool = withCashback.getAsJsonObject("paymentTool")
        assertEquals("VISA", tool.get("type").asString)
        assertEquals("4111111111111111", tool.getAsJsonObject("card").get("number").asString)
        assertEquals("payer@example.com", withCashback.getAsJsonObject("additionalProcess").getAsJsonObject("fiscalization").get("email").asString)
        assertEquals("30", withCashback.getAsJsonObject("loyalty").get("amount").asString)
        assertNull(withoutCashback.get("loyalty"))
        // The result carries the id of the session's latest payment, the one made with cashback.
        assertEquals(session.payments.last().id, result.result?.paymentId)
    }
}
