package app.talvonix

import android.os.Looper
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.travel.MainActivity
import servers.SurveyServer
import testing.Events
import testing.awaitMain
import testing.call

@RunWith(RobolectricTestRunner::class)
class FlutterTnpsPluginTest {
    private val server = SurveyServer(3664).addPoll("ticket_bought").addPoll("hotel_booked", displayDelay = 3000).start()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { it.flutterEngine.plugins.add(FlutterTnpsPlugin()) }
    private val events = Events()

    @After
    fun stop() = server.stop()

    private fun call(method: String, args: Any?) = activity.call(CHANNEL, method, args)

    private fun start(applicationId: String = "ru.telvolin.travel") {
        val args = mapOf("applicationId" to applicationId, "releaseVersion" to "1.0.0", "msisdnMain" to "79990000001")
        assertEquals(0, call("start", args).value)
        activity.flutterEngine.dartExecutor.listen("flutter_tnps_plugin_events", null, events)
    }

    private fun nextEvent(): JSONObject {
        val count = events.received.size
        awaitMain { events.received.size > count }
        return JSONObject(events.received.last() as String)
    }

    @Test
    fun `T1 start, numbers and theme reach the survey server with the next event`() {
        start()
        assertEquals(0, call("setCurrentMsisdnMain", "79990000002").value)
        assertEquals(0, call("setCurrentMsisdnSlave", "79990000003").value)
        assertEquals(0, call("changeTheme", "dark").value)
        call("registerEvent", mapOf("eventId" to "app_open"))
        nextEvent()
        val appData = server.batches.single().getJSONObject("appData")
        assertEquals("79990000002", appData.getString("msisdnMain"))
        assertEquals("79990000003", appData.getString("msisdnSlave"))
        assertEquals(true, appData.getBoolean("darkMode"))
        assertEquals("Android", appData.getString("operationSystem"))
    }

    @Test
    fun `T2 a registered event brings its poll on the event channel`() {
        start()
        call("registerEvent", mapOf("eventId" to "ticket_bought", "params" to mapOf("route" to "MOW-LED")))
        val poll = nextEvent().getJSONObject("poll")
        assertEquals("poll-1", poll.getString("configId"))
        assertEquals("ticket_bought", poll.getString("eventId"))
        assertTrue(poll.getString("url").endsWith("token=${poll.getString("tempToken")}&theme=light"))
        assertEquals("MOW-LED", server.batches.single().getJSONArray("events").getJSONObject(0).getJSONObject("params").getString("route"))
    }

    @Test
    fun `an event without a poll answers empty, a delayed poll comes with its delay`() {
        start()
        call("registerEvent", mapOf("eventId" to "app_open"))
        assertEquals("{}", nextEvent().getJSONObject("empty").toString())
        call("registerEvent", mapOf("eventId" to "hotel_booked"))
        assertEquals(3000, nextEvent().getJSONObject("poll").getLong("displayDelay"))
    }

    @Test
    fun `a rejected request arrives as an error`() {
        start(applicationId = "unknown.app")
        call("registerEvent", mapOf("eventId" to "ticket_bought"))
        assertTrue(nextEvent().getJSONObject("error").getString("errorMessage").endsWith("code=403"))
    }

    @Test
    fun `events not forced wait for the interval and go in one batch`() {
        start()
        call("registerEvent", mapOf("eventId" to "app_open", "force" to false))
        nextEvent()
        call("registerEvent", mapOf("eventId" to "search", "force" to false))
        call("registerEvent", mapOf("eventId" to "ticket_bought", "force" to false))
        Thread.sleep(300)
        assertEquals(1, server.batches.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("poll-1", nextEvent().getJSONObject("poll").getString("configId"))
        val batch = server.batches[1].getJSONArray("events")
        assertEquals(listOf("search", "ticket_bought"), (0 until batch.length()).map { batch.getJSONObject(it).getString("id") })
    }

    @Test
    fun `the answer to a request that a forced event replaced leaves the forced batch alone`() {
        val sent = mutableListOf<Pair<List<String>, app.events2.ResultObserver<app.model.PollModel?>>>()
        val submitter = object : app.events2.EventSubmitter {
            override fun submitEvents(events: List<app.model.TnpsEvent>, observer: app.events2.ResultObserver<app.model.PollModel?>) {
                sent += events.map { it.id } to observer
            }
        }
        val logger = object : analytics.log.Logger2 {
            override fun reportError(cause: Throwable) = Unit
            override fun log(msg: String) = Unit
        }
        val queue = app.sync.BatchedEventQueue(submitter, android.os.Handler(Looper.getMainLooper()), logger, app.model.PollInterval.Default)
        queue.enqueue(app.model.TnpsEvent("search", emptyMap()), false)
        queue.enqueue(app.model.TnpsEvent("ticket_bought", emptyMap()), true)
        sent[0].second.onFailure(java.io.IOException("timeout"))
        sent[1].second.onSuccess(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(listOf("search"), listOf("ticket_bought")), sent.map { it.first })
    }

    @Test
    fun `wrong arguments are refused`() {
        assertEquals("TNPS: Wrong args (applicationId not found)", call("start", mapOf("releaseVersion" to "1")).error)
        assertEquals("TNPS: Wrong args (releaseVersion not found)", call("start", mapOf("applicationId" to "a")).error)
        assertEquals("TNPS: Wrong args (eventId not found)", call("registerEvent", mapOf("force" to true)).error)
    }

    private companion object {
        const val CHANNEL = "flutter_tnps_plugin"
    }
}
