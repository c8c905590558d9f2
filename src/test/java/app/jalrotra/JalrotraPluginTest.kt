package app.jalrotra

import app.settings.NotificationSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telvolin.travel.MainActivity
import servers.PushServer
import testing.call

@RunWith(RobolectricTestRunner::class)
class JalrotraPluginTest {
    /**
     * The server accepts only the api key "key-1", which register passes by default.
     */
    private val server = PushServer(3663, apiKey = "key-1").start()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { it.flutterEngine.plugins.add(JalrotraPlugin()) }

    @After
    fun stop() = server.stop()

    private fun call(method: String, args: Any? = null) = activity.call("mts_jalrotra", method, args)

    private fun register(apiKey: String = "key-1") =
        call("register", mapOf("api_key" to apiKey, "base_url" to server.baseUrl, "msisdn" to "79990000001"))

    @Test
    fun `J1 register authorises the device and stores the settings`() {
        // 0 is the channel's success value.
        assertEquals(0, register().value)
        val device = server.devices.values.single()
        assertEquals("79990000001", device.msisdn)
        val settings = NotificationSettings()
        assertEquals(server.baseUrl, settings.getBaseUrl())
        assertEquals("key-1", settings.getApiSecret())
        assertEquals(device.id, settings.getDeviceId())
        assertNotNull(settings.getJwtToken())
        // Register passes no display flags, so these are the values stored without them.
        assertEquals(true, settings.getShowWhenForeground())
        assertEquals(false, settings.getReadWhenForeground())
    }

    @Test
    fun `J2 setAsMaster makes this device the main one`() {
        register()
        assertEquals(0, call("setAsMaster").value)
        assertTrue(server.devices.values.single().main)
    }

    @Test
    fun `J3 logout ends the device's session`() {
        register()
        assertEquals(0, call("logout").value)
        assertFalse(server.devices.values.single().loggedIn)
        // After logout the server refuses this device, so the next call fails when it opens the
        // connection.
        assertEquals("OMNIPLATFORM: Error while set this device as master (Cannot open HttpURLConnection)", call("setAsMaster").error)
    }

    @Test
    fun `a wrong api key is refused`() {
        // An unknown key fails at the connection and no device is created.
        assertEquals("OMNIPLATFORM: Error while registering (Cannot open HttpURLConnection)", register("other").error)
        assertTrue(server.devices.isEmpty())
    }

    @Test
    fun `calls before register fail without a server`() {
        // Before register no base URL is stored, so calls fail before any request; register
        // without a map of args fails on the args instead.
        assertEquals("OMNIPLATFORM: Error while set this device as master (baseUrl is null)", call("setAsMaster").error)
        assertEquals("OMNIPLATFORM: Error while logout (baseUrl is null)", call("logout").error)
        assertEquals("OMNIPLATFORM: Wrong args (Expected Map<String, String> args)", call("register").error)
        assertEquals("not implemented", call("unknown").error)
    }
}
