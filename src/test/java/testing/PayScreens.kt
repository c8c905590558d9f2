package testing

import android.os.Looper
import androidx.fragment.app.Fragment
import app.environment.CoreDependenciesBuilder
import app.network.CoreApiFactory
import app.payment.MTSPayInitOptions
import miretro.PayContract
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R

/** The pay activity a caller of the SDK starts through [PayContract] with [options], against [server]. */
internal fun startPay(server: PaymentBackendServer, options: MTSPayInitOptions): MTSPayActivity {
    System.setProperty(CoreDependenciesBuilder.BASE_URL_PROPERTY, server.baseUrl)
    System.clearProperty(CoreApiFactory.METRIC_URL_PROPERTY)
    val intent = PayContract().createIntent(RuntimeEnvironment.getApplication(), options)
    return Robolectric.buildActivity(MTSPayActivity::class.java, intent).setup().get()
}

/** The screen shown in the pay activity. */
internal val MTSPayActivity.screen: Fragment?
    get() = supportFragmentManager.findFragmentById(R.id.paySdkFragmentContainer)

/** Runs the main looper until [done] holds, letting backend calls finish on their threads. */
fun awaitPay(timeoutMs: Int = 5000, done: () -> Boolean) {
    repeat(timeoutMs / 25) {

        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    shadowOf(Looper.getMainLooper()).idle()
}


/** The tag of the screen the router showed last. */
val currentTag: String? get() = PaySdk.obtain().navigator.currentTag
