package ru.telvolin.travel

import account.AccountSsoLocator
import android.os.Looper
import android.view.View
import app.environment.CoreDependenciesBuilder
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paymentapi.PaymentBackendServer
import servers.LoginServer
import servers.PushServer
import servers.SurveyServer
import servers.SylanexConfigServer
import varioqubsdk.Sylanex
import java.io.File

/**
 * The start example: starts the stand-in servers, launches MainActivity and plays the Dart side. Each
 * line of the file named by the system property `calls` is `channel method {json args}`; the method
 * `listen` subscribes to the event channel, and `create` on a platform view type creates that view
 * (args: its `id` and creation arguments). Every reply, event and call to Dart is printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    /**
     * Must run before MainActivity is built: the URLs and login host are put into system
     * properties and locator fields that are read from there.
     */
    private fun startServers() {
        System.setProperty(Sylanex.URL_PROPERTY, SylanexConfigServer().addExperiment(1, "search_placeholder", "Найти отель").start().url)
        // Fixed ports 3664 and 3663 must be free, or these starts fail.
        SurveyServer(3664).addPoll("ticket_bought").start()
        PushServer(3663).start()
        AccountSsoLocator.loginHost = LoginServer().start().host
        AccountSsoLocator.loginScheme = "http"
        System.setProperty(CoreDependenciesBuilder.BASE_URL_PROPERTY, PaymentBackendServer().start().baseUrl)
    }

    @Test
    fun start() {
        startServers()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.flutterEngine.dartExecutor
        dart.dartHandler = { channel, call, _ -> println("to dart  $channel ${call.method} ${call.arguments}") }
        File(System.getProperty("calls") ?: "examples/calls.txt").readLines().filter { it.isNotBlank() }.forEach { line ->
            val parts = line.trim().split(Regex("\\s+"), 3)
            // A line with a single word throws here, because destructuring needs two parts.
            val (channel, method) = parts
            // The arguments are wrapped in [] so that any JSON value parses, including a bare
            // string or number.
            val args = parts.getOrNull(2)?.let { toValue(JSONArray("[$it]").get(0)) }
            val factory = activity.flutterEngine.platformViewsController.registry.factories[channel]
            if (method == "listen") {
                dart.listen(channel, args, Sink(channel))
            } else if (factory != null && method == "create") {
                // For `create`, the arguments must be a map with an Int "id", or the casts throw.
                val view = factory.create(activity, (args as Map<*, *>)["id"] as Int, args).getView()!!
                activity.setContentView(view)
                // Gives the view a fixed 1000×2000 size, so views that wait for a size can finish
                // their setup.
                view.measure(exactly(1000), exactly(2000))
                view.layout(0, 0, 1000, 2000)
                println("created  $channel ${args["id"]}")
            } else {
                val reply = Reply(channel, method)
                dart.invoke(channel, method, args, reply)
                // Waits up to 10 s, idling the main looper so that replies posted there are
                // delivered. The sleep lets other threads progress.
                val until = System.currentTimeMillis() + 10_000
                while (!reply.done && System.currentTimeMillis() < until) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                if (!reply.done) println("reply    $channel $method: none yet")
            }
        }
        // Delivers whatever is still posted after the last line.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * `done` is set by any of the three outcomes.
     */
    private class Reply(val channel: String, val method: String) : MethodChannel.Result {
        var done = false
        override fun success(result: Any?) = print("success $result")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            print("error $errorCode $errorMessage $errorDetails")
        override fun notImplemented() = print("not implemented")
        private fun print(text: String) {
            done = true
            println("reply    $channel $method: $text")
        }
    }

    private class Sink(val channel: String) : EventChannel.EventSink {
        override fun success(event: Any?) = println("event    $channel $event")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("event    $channel error $errorCode $errorMessage")
        override fun endOfStream() = println("event    $channel end")
    }

    /**
     * Converts recursively, objects to maps and arrays to lists, and JSONObject.NULL becomes null.
     */
    private fun toValue(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { toValue(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { toValue(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}
