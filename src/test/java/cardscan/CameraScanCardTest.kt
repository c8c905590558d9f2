package cardscan

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.EditText
import androidx.camera.core.SceneFrame
import androidx.camera.view.LifecycleCameraController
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
import org.robolectric.shadows.ShadowNfcAdapter
import ru.telvolin.paysdk.R
import ru.telvolin.paysdkuikit.type
import scancard.ui.ScanCardFragment
import testing.PayBackend
import testing.PayFlow
import testing.awaitMain

/** The pay screen's scan action: the card before the camera fills the card form, which is then paid. */
@RunWith(RobolectricTestRunner::class)
class CameraScanCardTest {

    @get:Rule
    val backend = PayBackend()
    private val server get() = backend.server

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The camera permission and both camera and NFC features are granted, so the scan screen
        // offers both tabs.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
    }

    @Test
    fun cardBeforeTheCameraFillsTheCardFormAndIsPaid() {
        val flow = PayFlow(server.addSession("250.00"))
        flow.tap(R.id.inputScanImage)
        awaitMain { flow.screen() is ScanCardFragment }
        val tabs = flow.pay.findViewById<TabLayout>(R.id.scanMethodTabs)
        assertEquals(listOf("Камера", "NFC"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // A frame without a card number does not finish the scan. Idling the looper lets it be
        // processed before the next frame.
        LifecycleCameraController.show(SceneFrame(320, 200, listOf("VISA", "IVAN PETROV")))
        shadowOf(Looper.getMainLooper()).idle()
        // A frame with the number and expiry finishes the scan, and the pay screen comes back with
        // the form filled.
        LifecycleCameraController.show(SceneFrame(320, 200, listOf("4276 3800 1234 5679", "VALID THRU 12/27", "IVAN PETROV")))
        awaitMain { flow.screen() is PayFragment }
        // Waits on the expiry field, which is filled together with the number.
        awaitMain { flow.pay.findViewById<EditText>(R.id.inputExpDateEditText).text.toString() == "12/27" }
        assertEquals("4276 3800 1234 5679", flow.pay.findViewById<EditText>(R.id.inputCardNumberEditText).text.toString())

        // The CVC is not read from the frames, so it is typed by hand.
        flow.pay.findViewById<EditText>(R.id.inputCvcEditText).type("123")
        flow.pressPay()
        assertEquals("success", flow.dartReply()["type"])
        // The number reaches the server as digits only, without the spaces shown in the form.
        assertEquals("4276380012345679", server.processRequests.single().getAsJsonObject("paymentTool").getAsJsonObject("card").get("number").asString)
    }
}
