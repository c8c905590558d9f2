// Stand-in for the Flutter embedding (io.flutter): the engine can't run here. This messenger joins
// the native side's channels to a caller that plays the Dart side (see FlutterEngine.dart).
package io.flutter.plugin.common

/**
 * Takes calls, not Flutter's ByteBuffers.
 */
interface BinaryMessenger {
    /** Called by a channel when the plug-in sends something to Dart. */
    fun send(channel: String, call: MethodCall, reply: MethodChannel.Result?)

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?)

    fun setStreamHandler(channel: String, handler: EventChannel.StreamHandler?)
}
