package app.navigation

import androidx.fragment.app.Fragment
import app.contacts.ui.ContactsFragment
import app.otp.OtpFragment
import app.payment.models.ScenarioType
import app.paysdk.service.ServiceBillFragment
import app.paysdk.service.ServicePhoneFragment
import app.paysdk.service.ServiceRootFragment
import payment9.PaymentResultBuilder
import refill.RefillInitFragment
import sollavia.SollaViaFragment
import ru.telvolin.paysdk.PaySdk

class AppRouter(private val navigator: FragmentNavigator) : Router {

    override val currentTag: String? get() = navigator.currentTag

    /** Starts the flow; a refill or Lewis refill, set up by its options, keeps its scenario. */
    override fun showSimpleInit() {
        val options = PaySdk.obtain().paymentManager.initOptions
        startScenario = if (options.lewisOptions != null) ScenarioType.REFILL_LEWIS
            else if (options.refillOptions != null) ScenarioType.REFILL else null
        startScenario?.let { PaySdk.obtain().paymentManager.sharedData.scenarioType = it }
        navigator.show(RefillInitFragment(), TAG_INIT)
    }

    /** The screen a loaded session goes on to, chosen by its scenario; a refill whose service or amount is chosen goes on to pay. */
    override fun openNextScreen() {
        val shared = PaySdk.obtain().paymentManager.sharedData
        startScenario?.let { shared.scenarioType = it }
        var scenario = shared.scenarioType ?: ScenarioType.UNKNOWN
        if (scenario == ScenarioType.REFILL && shared.servicesParams != null ||
            scenario == ScenarioType.REFILL_LEWIS && shared.amount != null) scenario = ScenarioType.PAYMENT
        screens[scenario]?.let { navigator.show(it(), scenario.name, addToBackStack = true) }
    }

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

    override fun showContactPicker() = navigator.show(ContactsFragment(), TAG_CONTACTS, addToBackStack = true)

    override fun showPhoneInput() = navigator.show(ServicePhoneFragment(), TAG_PHONE, addToBackStack = true)

    override fun showBillScreen() = navigator.show(ServiceBillFragment(), TAG_BILL, addToBackStack = true)

    override fun navigateToOtp() = navigator.show(OtpFragment(), TAG_OTP, addToBackStack = true)

    override fun navigateToThreeDs() = navigator.show(SollaViaFragment(), TAG_THREE_DS, addToBackStack = true)

    companion object {
        const val TAG_INIT = "init"
        const val TAG_AUTO_PAYMENT = "autoPayment"
        const val TAG_CONTACTS = "contacts"
        const val TAG_PHONE = "servicePhone"
        const val TAG_BILL = "serviceBill"
        const val TAG_OTP = "otp"
        const val TAG_THREE_DS = "threeDs"
        var autoPaymentScreen: (() -> Fragment)? = null

        /** The scenario the flow's options set up (refill or Lewis refill), kept over the session's own. */
        private var startScenario: ScenarioType? = null

        /** The screen of each scenario; a screen is registered here as it joins the SDK. */
        val screens = mutableMapOf<ScenarioType, () -> Fragment>(
            ScenarioType.REFILL to { ServiceRootFragment() },
        )
    }

}
