package testing

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import app.payment.MTSPayInitOptions
import app.payment.PayResult
import app.result.ResultPayFragment
import miretro.PayContract
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import java.net.URL
import java.util.WeakHashMap

/** The pay activity a caller of the SDK starts through [PayContract] with [options], against the test's [PayBackend]. */
internal fun startPay(options: MTSPayInitOptions): MTSPayActivity {
    val intent = PayContract().createIntent(RuntimeEnvironment.getApplication(), options)
    // Keeps the controller so payInBankApp can drive the lifecycle. Weak keys let finished
    // activities be collected.
    return Robolectric.buildActivity(MTSPayActivity::class.java, intent).setup().also { controllers[it.get()] = it }.get()
}

private val controllers = WeakHashMap<MTSPayActivity, ActivityController<MTSPayActivity>>()

/** On the SBP screen the payer picks the first bank, pays the invoice in the bank's app and comes back; returns the payment link. */
internal fun MTSPayActivity.payInBankApp(): String {
    val banks = findViewById<RecyclerView>(R.id.paySdkMtsPayRecyclerBanks)
    awaitPay { banks.childCount > 0 }
    banks.getChildAt(0).performClick()
    var link: String? = null
    awaitPay {
        // Takes started activities until a VIEW intent appears. Any other activity started before
        // it is dropped.
        link = generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.dataString
        link != null
    }
    // Fetching the link stands for paying the invoice in the bank's app.
    URL(link!!).readText()
    // Returning from the bank app: the pay activity goes to the background and resumes.
    controllers.getValue(this).pause().stop().restart().start().resume()
    return link!!
}

/** The result screen, once shown, closed by its button: the result the pay activity ends with, as the caller of [PayContract] gets it. */
internal fun MTSPayActivity.payResult(): PayResult {
    awaitPay(20_000) { screen is ResultPayFragment }
    findViewById<View>(R.id.paySdkMtsPayButtonBottom).performClick()
    awaitPay(20_000) { isFinishing }
    return PayContract().parseResult(shadowOf(this).resultCode, shadowOf(this).resultIntent)
}

/** The screen shown in the pay activity. */
internal val MTSPayActivity.screen: Fragment?
    get() = supportFragmentManager.findFragmentById(R.id.paySdkFragmentContainer)

/** Runs the main looper until [done] holds, letting backend calls finish on their threads. */
fun awaitPay(timeoutMs: Int = 5000, done: () -> Boolean) {
    // 5000 ms gives 200 tries of about 25 ms each. Unlike awaitMain it never fails; the caller's
    // asserts decide.
    repeat(timeoutMs / 25) {

        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    // One last idle, so work posted during the final sleep still runs.
    shadowOf(Looper.getMainLooper()).idle()
}


/** The tag of the screen the router showed last. */
val currentTag: String? get() = PaySdk.obtain().navigator.currentTag
