package ru.telvolin.travel

import app.jalrotra.JalrotraPlugin
import app.talvonix.FlutterTnpsPlugin
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import plugin.payment.FlutterPaymentPlugin
import ru.telvolin.travel.map.AppMapViewFactory
import sso.FlutterSsoPlugin

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Keeps the outcome as one string so all three kinds of reply can be compared with
     * assertEquals.
     */
    private class Reply : MethodChannel.Result {
        var answer: String? = null
        override fun success(result: Any?) { answer = "success $result" }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error $errorCode" }
        override fun notImplemented() { answer = "not implemented" }
    }

    @Test
    fun startJoinsThePlugInsAndChannelCallsReachTheirHandlers() {
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine
        assertTrue(engine.plugins.has(FlutterPaymentPlugin::class.java))
        assertTrue(engine.plugins.has(FlutterSsoPlugin::class.java))
        assertTrue(engine.plugins.has(FlutterTnpsPlugin::class.java))
        assertTrue(engine.plugins.has(JalrotraPlugin::class.java))
        assertTrue(engine.platformViewsController.registry.factories.containsKey(AppMapViewFactory.VIEW_TYPE))

        // An unknown method answering "not implemented" shows that a handler is attached to this
        // channel.
        val reached = Reply().also { engine.dartExecutor.invoke("mts_jalrotra", "unknown", null, it) }
        assertEquals("not implemented", reached.answer)
        val sylanex = Reply().also {
            // The handler is reached but answers getBool with empty arguments with an error, not
            // notImplemented.
            engine.dartExecutor.invoke("ru.telvolin.travel/method_channel/sylanex_ab_testing_service", "getBool", emptyMap<String, Any>(), it)
        }
        assertEquals("error SylanexAbTestingServiceCallsHandlerError", sylanex.answer)
        val nobody = Reply().also { engine.dartExecutor.invoke("no_such_channel", "ping", null, it) }
        // A channel with no handler at all answers with a MissingPluginException error.
        assertEquals("error MissingPluginException", nobody.answer)
    }
}
