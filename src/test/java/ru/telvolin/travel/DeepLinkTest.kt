package ru.telvolin.travel

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    /**
     * Keeps only calls on the "mts_jalrotra" channel, as (method, arguments) pairs.
     */
    private fun MainActivity.dartCalls() =
        flutterEngine.dartExecutor.callsToDart.filter { it.first == "mts_jalrotra" }.map { it.second.method to it.second.arguments }

    @Test
    fun `S1 a deep link reaches Dart at start and later`() {
        // The link that starts the activity reaches Dart as onInitDeepLinkMessage, query included.
        // Links arriving later through newIntent reach it as onDeepLinkMessage.
        val controller = Robolectric.buildActivity(MainActivity::class.java, view("mtstravel://trip/42?from=push")).setup()
        controller.newIntent(view("mtstravel://hotel/7"))
        assertEquals(
            listOf("onInitDeepLinkMessage" to "mtstravel://trip/42?from=push", "onDeepLinkMessage" to "mtstravel://hotel/7"),
            controller.get().dartCalls()
        )
    }

    @Test
    fun `other intents are no deep links`() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // An https link with ACTION_VIEW and an mtstravel link with ACTION_SEND both reach Dart
        // with nothing.
        controller.newIntent(view("https://travel.example/trip/42"))
        controller.newIntent(Intent(Intent.ACTION_SEND, Uri.parse("mtstravel://trip/42")))
        assertTrue(controller.get().dartCalls().isEmpty())
    }
}
