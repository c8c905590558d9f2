/*
 * Connects a Flutter event channel to the SDK's poll observers: each listen registers a listener
 * wrapping the sink, and cancel unregisters the latest one.
 */
package app.talvonix

import api.SdkApi
import io.flutter.plugin.common.EventChannel

internal class TnpsStreamHandler(private val tnps: SdkApi) : EventChannel.StreamHandler {
    private var listener: TnpsEventListener? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        val listener = TnpsEventListener(events)
        // The field keeps this instance so onCancel can unregister the same observer.
        this.listener = listener
        tnps.registerPollObserver(listener)
    }

    override fun onCancel(arguments: Any?) {
        listener?.let(tnps::unregisterPollObserver)
    }
}
