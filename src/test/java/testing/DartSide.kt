package testing

import android.os.Looper
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** A reply to one call from Dart. */
class Reply : MethodChannel.Result {
    /**
     * Volatile because the answer may be set off the test thread while awaitMain polls.
     */
    @Volatile var done = false
    var value: Any? = null
    var error: String? = null

    override fun success(result: Any?) { value = result; done = true }
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        error = "$errorCode: $errorMessage ($errorDetails)"; done = true
    }
    override fun notImplemented() { error = "not implemented"; done = true }
}

/** The events Dart hears on an event channel. */
class Events : EventChannel.EventSink {
    val received = mutableListOf<Any?>()
    override fun success(event: Any?) { received += event }
    /**
     * Errors go into the same list as events, so the order of both is kept.
     */
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { received += "error $errorCode" }
    override fun endOfStream() {}
}

/** Runs the main looper until [condition] holds. */
fun awaitMain(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val until = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("condition not met in time")
}

/** Dart calls [method] on [channel] and waits for the reply. */
fun FlutterFragmentActivity.call(channel: String, method: String, args: Any?): Reply =
    Reply().also { reply ->
        flutterEngine.dartExecutor.invoke(channel, method, args, reply)
        // Blocks for up to 10 s; on timeout the test fails instead of returning an unanswered
        // Reply.
        awaitMain { reply.done }
    }
