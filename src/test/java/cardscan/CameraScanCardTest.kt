package cardscan

import android.Manifest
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        PaySdk.release()
        server.stop()
    }

    @Test
    fun cardBeforeTheCameraFillsTheCardForm() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.setContentView(FrameLayout(activity).apply { id = 42 })
        val navigator = FragmentNavigatorImpl(activity.supportFragmentManager, 42, null)
        val sdk = PaySdk.obtain().apply {
            applyPayOptions(MTSPayInitOptions())
            initComponent()
            initNavigation(navigator)
        }
        navigator.show(Fragment(), "pay")
        navigator.show(CameraScanCardFragment.newInstance(), "camera", addToBackStack = true)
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
