// Stand-in for the Flutter engine's Dart executor. No Dart runs here: a caller (the start example,
// a test) plays the Dart side through invoke/listen, and sees what the plug-ins send to Dart.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DartExecutor : BinaryMessenger {
    val binaryMessenger: BinaryMessenger get() = this

    private val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()
    private val streams = mutableMapOf<String, EventChannel.StreamHandler>()

    /** Every call a plug-in made to Dart, as channel and call. */
    val callsToDart = mutableListOf<Pair<String, MethodCall>>()

    /** The Dart side's answer to those calls; by default none is given. */
    var dartHandler: ((channel: String, call: MethodCall, reply: MethodChannel.Result?) -> Unit)? = null

    override fun send(channel: String, call: MethodCall, reply: MethodChannel.Result?) {
        callsToDart += channel to call
        dartHandler?.invoke(channel, call, reply)
    }

    override fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun setStreamHandler(channel: String, handler: EventChannel.StreamHandler?) {
        if (handler == null) streams.remove(channel) else streams[channel] = handler
    }

    /** Dart calls [method] on [channel]; the reply reaches [result]. */
    fun invoke(channel: String, method: String, arguments: Any?, result: MethodChannel.Result) {
        val handler = handlers[channel]
            ?: return result.error("MissingPluginException", "No implementation found for method $method on channel $channel", null)
        // As the engine does, a handler's exception becomes an error reply
        try {
            handler.onMethodCall(MethodCall(method, arguments), result)
        } catch (e: RuntimeException) {
            result.error("error", e.message, null)
        }
    }

    /** Dart listens to the event channel [channel]; events reach [events]. */
    fun listen(channel: String, arguments: Any?, events: EventChannel.EventSink): Boolean {
        val handler = streams[channel] ?: return false
        handler.onListen(arguments, events)
        return true
    }
}
