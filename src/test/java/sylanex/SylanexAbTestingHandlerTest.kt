package sylanex

import android.os.Looper
import app.remoteconfig.ExperimentStorage
import io.flutter.plugin.common.MethodChannel
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.travel.MainActivity
import servers.SylanexConfigServer
import varioqubsdk.Sylanex

@RunWith(RobolectricTestRunner::class)
class SylanexAbTestingHandlerTest {
    /**
     * Must match the channel name the handler listens on, or every call ends as not implemented.
     */
    private val channel = "ru.telvolin.travel/method_channel/sylanex_ab_testing_service"
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Each test gets its own server, because JUnit builds a new instance per test; tearDown stops
     * it.
     */
    private val server = SylanexConfigServer().start()

    init {
        SylanexAbTestingHandler(activity.flutterEngine.dartExecutor.binaryMessenger, activity)
        // Points Sylanex at the local server. tearDown clears it so a later test never reaches a
        // stopped server.
        System.setProperty(Sylanex.URL_PROPERTY, server.url)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Sylanex.URL_PROPERTY)
    }

    /**
     * Records the one answer to a call. done ends the wait loop in dart.
     */
    private class Reply : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        var done = false
        override fun success(result: Any?) { value = result; done = true }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = "$errorMessage: $errorDetails"; done = true }
        override fun notImplemented() { error = "not implemented"; done = true }
    }

    private fun dart(method: String, args: Map<String, Any?>): Reply {
        val reply = Reply()
        activity.flutterEngine.dartExecutor.invoke(channel, method, args, reply)
        // The wait is bounded at 10 s. A call that never answers returns with done false and a
        // null value.
        val until = System.currentTimeMillis() + 10_000
        while (!reply.done && System.currentTimeMillis() < until) {
            // Idling the main looper delivers replies posted to it. The sleep lets fetches on
            // other threads progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return reply
    }

    /**
     * Only the value is returned, so an error shows up as null.
     */
    private fun get(method: String, key: String, default: Any) = dart(method, mapOf("key" to key, "defaultValue" to default)).value

    @Test
    fun initFetchesTheConfigAndValuesComeFromItOrTheDefaults() {
        server.addExperiment(41, "search_placeholder", "Найти отель").addExperiment(42, "map_poi_zoom", "14.5")

        val status = dart("init", mapOf("apiKey" to "travel-app")).value as Map<*, *>

        assertEquals("41:0;42:0", status["experiments"])
        assertEquals("Найти отель", get("getString", "search_placeholder", ""))
        assertEquals(14.5, get("getDouble", "map_poi_zoom", 1.0))
        assertEquals(true, get("getBool", "map_enabled", false))
        assertEquals(10L, get("getInt64", "map_default_zoom", 1))
        assertEquals(3L, get("getInt32", "unknown", 3))
    }

    @Test
    fun experimentsFollowClientFeaturesAndReadFlagsMarkTheirTests() {
        // Experiment 7 targets tier=gold and the client sends silver, so map_enabled keeps its
        // true value.
        server.addExperiment(7, "map_enabled", "false", feature = "tier" to "gold").addExperiment(8, "search_placeholder", "Куда?")
        dart("init", mapOf("apiKey" to "travel-app", "clientFeatures" to mapOf("tier" to "silver")))

        val request = server.requests.single()
        assertEquals("travel-app", request.id)
        assertEquals("tier=silver", request.clientFeatures.joinToString { "${it.name}=${it.value}" })
        assertTrue(request.deviceId!!.isNotEmpty() && request.userId.isNotEmpty())
        assertEquals(true, get("getBool", "map_enabled", false))
        // No test ids are stored until a flag of that test is read. Reading search_placeholder
        // adds 8.
        assertEquals(emptySet<Long>(), ExperimentStorage.loadTestIds())
        get("getString", "search_placeholder", "")
        assertEquals(setOf(8L), ExperimentStorage.loadTestIds())
    }

    @Test
    fun aRepeatedInitIsThrottledAndAnUnchangedConfigIsKept() {
        server.addExperiment(5, "map_default_zoom", "12")
        dart("init", mapOf("apiKey" to "travel-app"))
        assertEquals("5:0", (dart("init", mapOf("apiKey" to "travel-app")).value as Map<*, *>)["experiments"])
        assertEquals(1, server.requests.size)

        // Zeroing the last fetch time moves it out of the throttle window, so the third init
        // fetches again.
        ExperimentStorage.lastFetchTime = 0
        dart("init", mapOf("apiKey" to "travel-app", "haveDebugThrottling" to true))

        assertEquals(2, server.requests.size)
        assertEquals(12L, get("getInt64", "map_default_zoom", 1))
    }

    @Test
    fun wrongArgumentsAndAnUnreachableServerAreReported() {
        assertEquals("Wrong args: Missing apiKey", dart("init", emptyMap()).error)
        // The socket is closed at once, so nothing listens on the port and the fetch fails.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(Sylanex.URL_PROPERTY, "http://127.0.0.1:$port/v1/app?client_id=%s")
        assertTrue(dart("init", mapOf("apiKey" to "travel-app")).error!!.startsWith("Failed to fetch"))
        assertEquals("Missing required arguments: key, defaultValue", dart("getBool", mapOf("key" to "map_enabled")).error)
        assertTrue(dart("getInt64", mapOf("key" to "map_enabled", "defaultValue" to "x")).error!!.startsWith("failed to get Long from Sylanex"))
        // A failed init and argument errors still leave flags readable.
        assertEquals(true, get("getBool", "map_enabled", false))
    }
}
