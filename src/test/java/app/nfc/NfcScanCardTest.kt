package app.nfc

import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import app.pay.refill.PayFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep
import org.robolectric.shadows.ShadowNfcAdapter
import ru.telvolin.paysdk.R
import ru.telvolin.paysdkuikit.type
import testing.PayBackend
import testing.PayFlow
import testing.awaitMain
import transport.StandInEmvCard
import transport.Transceiver

/** The pay screen's scan action on its NFC page: the card held to the phone fills the card form, which is then paid. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NfcScanCardTest.CardInField::class])
class NfcScanCardTest {

    /** The radio hands each command to the card held to the phone. */
    @Implements(IsoDep::class)
    class CardInField : ShadowIsoDep() {
        /**
         * Every command the reader sends is answered by the card in the companion, so the test
         * decides what the tag replies.
         */
        @Implementation
        override fun transceive(data: ByteArray): ByteArray = card.transceive(data)
    }

    companion object {
        /**
         * Expiry given as YYMM: "2712" shows in the form as 12/27.
         */
        var card: Transceiver = StandInEmvCard("4276380012345679", "2712")
    }

    @get:Rule
    val backend = PayBackend()
    private val server get() = backend.server

    @Before
    fun setUp() {
        // NFC is reported both by the adapter shadow and as a system feature before the pay flow
        // is built.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
    }

    @Test
    fun cardHeldToThePhoneFillsTheCardFormAndIsPaid() {
        val flow = PayFlow(server.addSession("250.00"))
        val activity = flow.pay
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true)
        flow.tap(R.id.inputScanImage)
        val tabs = activity.findViewById<TabLayout>(R.id.scanMethodTabs)
        // The NFC page is the last tab.
        tabs.selectTab(tabs.getTabAt(tabs.tabCount - 1), true)
        // Lets the tab switch finish before the tag is sent.
        shadowOf(Looper.getMainLooper()).idle()

        // A mock tag offering only ISO-DEP, which the shadow above serves.
        val tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(TagTechnology.ISO_DEP), arrayOf(Bundle()), 0L)
        // The tag arrives through the adapter's pending intent, as a real discovery would.
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).intent.send(activity, 0, Intent().putExtra(NfcAdapter.EXTRA_TAG, tag))
        awaitMain { flow.screen() is PayFragment }
        awaitMain { activity.findViewById<EditText>(R.id.inputExpDateEditText).text.toString() == "12/27" }
        // The number read from the card is shown in groups of four.
        assertEquals("4276 3800 1234 5679", activity.findViewById<EditText>(R.id.inputCardNumberEditText).text.toString())

        // Only number and expiry come from the card, so the CVC is typed.
        activity.findViewById<EditText>(R.id.inputCvcEditText).type("123")
        flow.pressPay()
        assertEquals("success", flow.dartReply()["type"])
    }
}
