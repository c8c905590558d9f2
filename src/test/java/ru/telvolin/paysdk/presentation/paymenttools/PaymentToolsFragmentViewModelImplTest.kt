package ru.telvolin.paysdk.presentation.paymenttools

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.environment.CoreDependenciesBuilder
import app.network.CoreApiFactory
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment7.PaymentMethodType
import payment9.PaymentToolsRepositoryImpl
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import ru.telvolin.travel.MainActivity
import testing.allowPayStart
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class PaymentToolsFragmentViewModelImplTest {

    private val server = PaymentBackendServer().also { it.start() }

    @After
    fun tearDown() {
        PaySdk.release()
        server.stop()
    }

    @Test
    fun pickingTheSavedCardSelectsItInTheSessionAndGoesBack() {
        System.setProperty(CoreDependenciesBuilder.BASE_URL_PROPERTY, server.baseUrl)
        System.clearProperty(CoreApiFactory.METRIC_URL_PROPERTY)
        val session = server.addSession("250.00", savedCards = listOf("4111111111111111"))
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
        // the pay screen loads the session's payment tools before it offers to change them
        PaymentToolsRepositoryImpl(PaySdk.obtain().analytics, PaySdk.obtain().paymentManager).toolsFlow.blockingFirst()
        val state = PaySdk.obtain().paymentManager.sharedData.paymentState
        assertEquals(PaymentMethodType.NEW_CARD, state.currentPaymentTool?.complexType)

        PaySdk.obtain().navigator.navigateToPaymentTools()
        shadowOf(Looper.getMainLooper()).idle()
        val list = pay.findViewById<RecyclerView>(R.id.paymentToolsList)
        assertEquals(3, list.childCount)
        list.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("card-1111", state.currentPaymentTool?.id)
        assertEquals(listOf(state.currentPaymentTool), state.paymentMethods?.paymentTools?.filter { it.isSelected })
        assertEquals(2, state.lastSelectedPositionPaymentTool)
        assertEquals("init", PaySdk.obtain().navigator.currentTag)
        assertTrue(pay.supportFragmentManager.findFragmentById(R.id.paySdkFragmentContainer) !is app.paytools.PaymentToolsFragment)
    }
}
