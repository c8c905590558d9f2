package app.navigation

import androidx.fragment.app.Fragment
import app.otp.OtpFragment
import app.pay.refill.PayFragment
import app.payment.models.ScenarioType
import scancard.ui.ScanCardFragment
import sollavia.SollaViaFragment
import payment9.PaymentResultBuilder
import refill.RefillInitFragment
import ru.telvolin.paysdk.PaySdk

class AppRouter(private val navigator: FragmentNavigator) : Router {

    override val currentTag: String? get() = navigator.currentTag

    override fun showSimpleInit() = navigator.show(RefillInitFragment(), TAG_INIT)

    /** The screen a loaded session goes on to, chosen by its scenario; after a confirmation, the payment's status. */
    override fun openNextScreen() {
        if (currentTag == TAG_OTP || currentTag == TAG_THREE_DS) return navigateToStatus()
        val scenario = PaySdk.obtain().paymentManager.sharedData.scenarioType ?: ScenarioType.UNKNOWN
        screens[scenario]?.let { navigator.show(it(), scenario.name, addToBackStack = true) }
    }

    override fun navigateToOtp() = navigator.show(OtpFragment(), TAG_OTP, addToBackStack = true)

    override fun navigateToThreeDs() = navigator.show(SollaViaFragment(), TAG_THREE_DS, addToBackStack = true)

    override fun navigateToScanCard() = navigator.show(ScanCardFragment(), TAG_SCAN_CARD, addToBackStack = true)

    /** Ends the pay flow with the result the session reached (success, error or cancel). */
    override fun closeScreen() {
        val session = PaySdk.obtain().paymentManager
        navigator.finish(PaymentResultBuilder(session).getResultMessage(null, session.errorDomainModel))
    }

    /** Back to the screen before, as the system back does. */
    override fun navigateBack() {
        navigator.back()
    }

    /** On to auto-payment set-up after a payment, once that screen has joined. */
    override fun navigateToResult() {
        autoPaymentScreen?.let { navigator.show(it(), TAG_AUTO_PAYMENT, addToBackStack = true) }
    }

    companion object {
        const val TAG_INIT = "init"
        const val TAG_AUTO_PAYMENT = "autoPayment"
        const val TAG_OTP = "otp"
        const val TAG_THREE_DS = "threeDs"
        const val TAG_SCAN_CARD = "scanCard"
        var autoPaymentScreen: (() -> Fragment)? = null

        /** The screen of each scenario; a screen is registered here as it joins the SDK. */
        val screens = mutableMapOf<ScenarioType, () -> Fragment>(ScenarioType.PAYMENT to ::PayFragment)
    }
}
