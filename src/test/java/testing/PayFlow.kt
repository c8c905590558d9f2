package testing

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.pay.refill.PayFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import paymentapi.PaymentBackendServer
import ru.telvolin.paysdk.MTSPayActivity
import ru.telvolin.paysdk.R
import ru.telvolin.paysdkuikit.type
import ru.telvolin.travel.MainActivity

/** Dart's `pay` on the started MainActivity, the pay activity it opens, and what a payer does on the pay screen. */
internal class PayFlow(session: PaymentBackendServer.Session) {

    val reply = Reply()
    val main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val controller: ActivityController<MTSPayActivity>
    val pay: MTSPayActivity get() = controller.get()

    init {
        // Without this, a second payment started within a second would be ignored.
        allowPayStart()
        main.flutterEngine.dartExecutor.invoke("flutter_paymentsdk_plugin", "pay", mapOf("sessionId" to session.id), reply)
        // Must follow invoke. The intent is the one MainActivity started for a result when Dart
        // called pay.
        controller = Robolectric.buildActivity(MTSPayActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup()
        // The payment is ready only when PayFragment shows with the bottom pay button visible.
        awaitMain { screen() is PayFragment && pay.findViewById<View>(R.id.paySdkBottomButtonPayContainer)?.visibility == View.VISIBLE }
    }

    fun screen() = pay.screen

    fun type(id: Int, text: String) = pay.findViewById<EditText>(id).type(text)

    fun enterCard(number: String) {
        type(R.id.inputCardNumberEditText, number)
        // Expiry is typed as digits, 12 then 30.
        type(R.id.inputExpDateEditText, "1230")
        type(R.id.inputCvcEditText, "123")
    }

    fun tap(id: Int) {
        pay.findViewById<View>(id).performClick()
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun pressPay() {
        awaitMain { pay.findViewById<View>(R.id.paySdkRefillUiButtonPay).isEnabled }
        tap(R.id.paySdkRefillUiButtonPay)
    }

    /** The pay activity's result, handed back to MainActivity as the system does, and the reply Dart gets. */
    fun dartReply(): Map<*, *> {
        // Allows 20 s because finishing waits on backend calls.
        awaitMain(20_000) { pay.isFinishing }
        // Robolectric does not route the result back, so it is handed to MainActivity here; only
        // then does Dart get its reply.
        shadowOf(main).receiveResult(pay.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
        awaitMain { reply.done }
        return reply.value as Map<*, *>
    }
}
