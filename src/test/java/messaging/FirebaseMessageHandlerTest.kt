package messaging

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.settings.NotificationSettings
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import push.PushOpenActivity
import ru.telvolin.travel.AppMessagingService
import ru.telvolin.travel.MainActivity
import servers.PushServer
import testing.awaitMain
import testing.call

@RunWith(RobolectricTestRunner::class)
class FirebaseMessageHandlerTest {
    /**
     * Port 3663.
     */
    private val server = PushServer(3663).start()
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val service = Robolectric.setupService(AppMessagingService::class.java)
    private val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun register() {
        // Registration must answer 0 before each test. It gives the push server the device's
        // msisdn and its base url.
        val args = mapOf("api_key" to "travel-key", "base_url" to server.baseUrl, "msisdn" to "79990000001")
        assertEquals(0, activity.call("mts_jalrotra", "register", args).value)
    }

    @After
    fun stop() = server.stop()

    private fun push(messageId: Any) = RemoteMessage(Bundle().apply { putString("messageId", messageId.toString()) })

    @Test
    fun `J4 a new token is registered, a push is fetched, shown, delivered and read on tap`() {
        // The manifest must route Firebase messaging events to AppMessagingService. Otherwise no
        // token or push would reach it.
        val events = activity.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.packageName), 0
        )
        assertEquals(AppMessagingService::class.java.name, events.single().serviceInfo.name)

        // A new token is sent to the push server and also stored locally.
        service.onNewToken("fcm-token-2")
        assertEquals("fcm-token-2", server.devices.values.single().pushToken)
        assertEquals("fcm-token-2", NotificationSettings().getDeviceTokenFCM())

        // The push carries only the message id, and the text shown is fetched from the server by
        // that id.
        val id = server.send("Your flight SU 1234 boards at gate 7")
        service.onMessageReceived(push(id))
        val shown = shadowOf(notifications).getNotification(id)
        assertEquals("Your flight SU 1234 boards at gate 7", shadowOf(shown).contentText)
        // Delivery is reported when the push is shown. Read is reported only after a tap.
        assertEquals(listOf(id), server.delivered)
        assertTrue(server.read.isEmpty())

        // The notification's tap intent opens PushOpenActivity, which reports the message as read.
        val tap = shadowOf(shown.contentIntent).savedIntent
        Robolectric.buildActivity(PushOpenActivity::class.java, tap).setup()
        awaitMain { server.read == listOf(id) }
    }

    @Test
    fun `with notifications off a push is left alone`() {
        // With notifications off, the push is neither shown nor reported as delivered.
        shadowOf(notifications).setNotificationsEnabled(false)
        val id = server.send("Hidden")
        service.onMessageReceived(push(id))
        assertTrue(server.delivered.isEmpty())
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    @Test
    fun `a push whose message the server lacks, or without an id, is not shown`() {
        // 99 is an id the server has no message for, and "none" is not a numeric id. Neither is
        // shown or reported.
        service.onMessageReceived(push(99))
        service.onMessageReceived(push("none"))
        assertTrue(server.delivered.isEmpty())
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }
}
