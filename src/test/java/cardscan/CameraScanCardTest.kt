package cardscan

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.FrameLayout
import androidx.camera.core.SceneFrame
import androidx.camera.view.LifecycleCameraController
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.environment.CoreDependenciesBuilder
import app.navigation.FragmentNavigatorImpl
import app.payment.MTSPayInitOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowNfcAdapter
import com.google.android.material.tabs.TabLayout
import miretro.Ids
import scancard.ui.ScanCardFragment
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.PaySdk

@RunWith(RobolectricTestRunner::class)
class CameraScanCardTest {

    private val server = PaymentBackendServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty(CoreDependenciesBuilder.BASE_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        PaySdk.release()
        server.stop()
    }

    private lateinit var controller: ActivityController<FragmentActivity>
    private lateinit var activity: FragmentActivity
    private lateinit var screens: FragmentNavigatorImpl

    private fun start(): PaySdk {
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity = controller.get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.setContentView(FrameLayout(activity).apply { id = 42 })
        screens = FragmentNavigatorImpl(activity.supportFragmentManager, 42, null)
        return PaySdk.obtain().apply {
            applyPayOptions(MTSPayInitOptions())
            initComponent()
            initNavigation(screens)
        }.also { screens.show(Fragment(), "pay") }
    }

    @Test
    fun scanScreenOffersTheMethodsTheDeviceHas() {
        start()
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        screens.show(ScanCardFragment(), "scan", addToBackStack = true)
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = activity.findViewById<TabLayout>(Ids.scanMethodTabs)
        assertEquals(listOf("Камера", "NFC"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is CameraScanCardFragment })
    }

    @Test
    fun cardBeforeTheCameraFillsTheCardForm() {
        val sdk = start()
        screens.show(CameraScanCardFragment.newInstance(), "camera", addToBackStack = true)
        shadowOf(Looper.getMainLooper()).idle()

        LifecycleCameraController.show(SceneFrame(320, 200, listOf("VISA", "IVAN PETROV")))
        shadowOf(Looper.getMainLooper()).idle()
        val cards = sdk.paymentManager.sharedData.paymentTools
        assertNull(cards.emvCardData)

        LifecycleCameraController.show(SceneFrame(320, 200, listOf("4276 3800 1234 5679", "VALID THRU 12/27", "IVAN PETROV")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4276 3800 1234 5679", cards.emvCardData?.cardNumber)
        assertEquals("12/27", cards.emvCardData?.cardExpireDate)
        assertNull(activity.supportFragmentManager.findFragmentByTag("camera"))
    }
}
