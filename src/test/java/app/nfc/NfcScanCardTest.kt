package app.nfc

import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation.FragmentNavigatorImpl
import app.payment.MTSPayInitOptions
import app.environment.CoreDependenciesBuilder
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep
import org.robolectric.shadows.ShadowNfcAdapter
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.PaySdk
import transport.StandInEmvCard
import transport.Transceiver

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NfcScanCardTest.CardInField::class])
class NfcScanCardTest {

    /** The radio hands each command to the card held to the phone. */
    @Implements(IsoDep::class)
    class CardInField : ShadowIsoDep() {
        @Implementation
        override fun transceive(data: ByteArray): ByteArray = card.transceive(data)
    }

    companion object {
        var card: Transceiver = StandInEmvCard("4276380012345679", "2712")
    }

    private val server = PaymentBackendServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty(CoreDependenciesBuilder.BASE_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun tearDown() {
        PaySdk.release()
        server.stop()
    }

    @Test
    fun cardHeldToThePhoneFillsTheCardForm() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = 42 })
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true)
        val navigator = FragmentNavigatorImpl(activity.supportFragmentManager, 42, null)
        val sdk = PaySdk.obtain().apply {
            applyPayOptions(MTSPayInitOptions())
            initComponent()
            initNavigation(navigator)
        }
        navigator.show(Fragment(), "pay")
        navigator.show(NfcScanCardFragment.newInstance(), "nfc", addToBackStack = true)
        shadowOf(Looper.getMainLooper()).idle()

        val tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(TagTechnology.ISO_DEP), arrayOf(Bundle()), 0L)
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).intent.send(activity, 0, Intent().putExtra(NfcAdapter.EXTRA_TAG, tag))

        val cards = sdk.paymentManager.sharedData.paymentTools
        val until = System.currentTimeMillis() + 5000
        while (cards.emvCardData == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("4276 3800 1234 5679", cards.emvCardData?.cardNumber)
        assertEquals("12/27", cards.emvCardData?.cardExpireDate)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("nfc"))
    }
}
