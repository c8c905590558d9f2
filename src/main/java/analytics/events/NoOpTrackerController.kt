package analytics.events

import android.location.Location
import ru.telvolin.analytics.sdk.publicapi.event.Event
import ru.telvolin.analytics.sdk.tracker.TrackerController

/** The tracker of a process other than the main one: it records nothing. */
class NoOpTrackerController : TrackerController {
    override fun start() {}
    override fun resume() {}
    override fun pause() {}
    override val isResumed: Boolean get() = false
    override fun track(event: Event) {}
    override fun track(eventName: String, map: Map<String, String>) {}
    override fun track(eventName: String, key: String, value: String) {}
    override fun track(eventName: String, vararg pair: Pair<String, String>) {}
    override fun track(eventName: String) {}
    override fun updateTrackerConfig(config: TrackerConfig) {}
    override fun sendAuthenticationEvent(ssoState: String, redirectUrl: String?) {}
    override fun setLocation(location: Location?) {}
    override fun setLocation(latitude: Double?, longitude: Double?) {}
}
