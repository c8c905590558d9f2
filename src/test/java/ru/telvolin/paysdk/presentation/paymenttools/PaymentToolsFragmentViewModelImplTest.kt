package ru.telvolin.paysdk.presentation.paymenttools

import android.os.Looper
import app.environment.CoreDependenciesBuilder
import app.network.CoreApiFactory
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.model2.PaymentData
import payment3.PaymentState
import payment7.CardType
import payment7.PaymentMethodTool
import payment7.PaymentMethodType
import payment9.PaymentToolRepository
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.travel.MainActivity
import testing.allowPayStart

@RunWith(RobolectricTestRunner::class)
class PaymentToolsFragmentViewModelImplTest {

    private val server = PaymentBackendServer().also { it.start() }

    @After
    fun tearDown() {
        PaySdk.release()
        server.stop()
    }

    private fun tool(type: PaymentMethodType, selected: Boolean) = PaymentMethodTool(
        cardType = CardType.UNKNOWN, isSelected = selected, isLoyaltyAvailable = false,
        isAutoPaymentAvailable = false, complexType = type, complexTypeStr = type.value,
        isFiscalDeliveryAvailable = false, toolTipText = null
    )

    @Test
    fun pickingAnotherToolSelectsItInTheSession() {
        System.setProperty(CoreDependenciesBuilder.BASE_URL_PROPERTY, server.baseUrl)
        System.clearProperty(CoreApiFactory.METRIC_URL_PROPERTY)
        val session = server.addSession("250.00")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        allowPayStart()
        main.flutterEngine.dartExecutor.invoke("flutter_paymentsdk_plugin", "pay", mapOf("sessionId" to session.id),
            object : MethodChannel.Result {
                override fun success(result: Any?) {}
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
                override fun notImplemented() {}
            })
        Robolectric.buildActivity(MTSPayActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup()

        val saved = tool(PaymentMethodType.BOUND_CARD, selected = true)
        val newCard = tool(PaymentMethodType.MTS_BANK_NEW_CARD, selected = false)
        val state = PaymentState(paymentMethods = PaymentData(listOf(saved, newCard), null), currentPaymentTool = saved)
        val tools = object : PaymentToolRepository {
            override val toolsFlow: Observable<PaymentData> = Observable.empty()
            override val toolState = state
            override fun selectTool(tool: PaymentMethodTool) { state.currentPaymentTool = tool }
            override fun clearTools() {}
        }
        val viewModel = PaymentToolsFragmentViewModelImpl(tools, PaySdk.obtain().component, PaySdk.obtain().storage)

        viewModel.onStart()
        assertEquals(2, viewModel.paymentToolsLiveData.value?.paymentTools?.size)
        viewModel.onItemSelected(1)

        assertFalse(saved.isSelected)
        assertTrue(newCard.isSelected)
        assertSame(newCard, state.currentPaymentTool)
        assertEquals(1, state.lastSelectedPositionPaymentTool)
    }
}
