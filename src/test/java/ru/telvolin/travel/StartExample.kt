package ru.telvolin.travel

import android.os.Looper
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start example: launches MainActivity and plays the Dart side. Each line of the file named by
 * the system property `calls` is `channel method {json args}`; the method `listen` subscribes to the
 * event channel. Every reply, event and call to Dart is printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.flutterEngine.dartExecutor
        dart.dartHandler = { channel, call, _ -> println("to dart  $channel ${call.method} ${call.arguments}") }
        File(System.getProperty("calls") ?: "examples/calls.txt").readLines().filter { it.isNotBlank() }.forEach { line ->
            val parts = line.trim().split(Regex("\\s+"), 3)
            val (channel, method) = parts
            val args = parts.getOrNull(2)?.let { toValue(JSONArray("[$it]").get(0)) }
            if (method == "listen") {
                dart.listen(channel, args, Sink(channel))
            } else {
                val reply = Reply(channel, method)
                dart.invoke(channel, method, args, reply)
                val until = System.currentTimeMillis() + 10_000
                while (!reply.done && System.currentTimeMillis() < until) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                if (!reply.done) println("reply    $channel $method: none yet")
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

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

    private fun toValue(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { toValue(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { toValue(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}
