/*
 * Turns SDK poll states into JSON strings and sends them to Flutter through an event sink. Each
 * state is posted to the main looper first, since Flutter sinks are meant to be used on the
 * platform main thread, then encoded as an object with one top-level key.
 */
package app.talvonix

import android.os.Handler
import android.os.Looper
import app.events.EventListener
import app.model.PollModel
import app.survey.PollState
import io.flutter.plugin.common.EventChannel
import org.json.JSONObject

internal class TnpsEventListener(private val events: EventChannel.EventSink?) : EventListener {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onEvent(event: PollState) {
        mainHandler.post { handleEvent(event) }
    }

    /**
     * Loaded and submitted polls share the "poll" key, so Dart cannot tell them apart by key; a
     * null sink drops the event.
     */
    private fun handleEvent(event: PollState) = when (event) {
        is PollState.PollIdle -> {
            val map = mapOf("empty" to emptyMap<String, Any>())
            events?.success(JSONObject(map).toString())
        }

        is PollState.PollLoaded -> {
            val map = mapOf("poll" to event.poll.toPollMap())
            events?.success(JSONObject(map).toString())
        }

        is PollState.PollError -> {
            val errorMessage: String = event.reason.localizedMessage ?: "error"
            val map = mapOf("error" to mapOf("errorMessage" to errorMessage))
            events?.success(JSONObject(map).toString())
        }

        is PollState.PollSubmitted -> {
            val map = mapOf("poll" to event.poll.toPollMap())
            events?.success(JSONObject(map).toString())
        }
    }

    /**
     * Renames for Dart: questionnaireToken becomes tempToken, id becomes configId.
     */
    private fun PollModel.toPollMap() = mapOf(
        "tempToken" to questionnaireToken,
        "configId" to id,
        "url" to url,
        "eventId" to eventId,
        "displayDelay" to displayDelay,
        "expirationTimeout" to expirationTimeout,
    )
}
