package app.navigation

import androidx.fragment.app.Fragment
import app.payment.models.ScenarioType
import app.result.ResultPayFragment
import payment9.PaymentResultBuilder
import paysdk.status.StatusPayFragment
import refill.RefillInitFragment
import ru.telvolin.paysdk.PaySdk

class AppRouter(private val navigator: FragmentNavigator) : Router {

    override val currentTag: String? get() = navigator.currentTag

    override fun showSimpleInit() = navigator.show(RefillInitFragment(), TAG_INIT)

    /** The screen a loaded session goes on to, chosen by its scenario. */
    override fun openNextScreen() {
        val scenario = PaySdk.obtain().paymentManager.sharedData.scenarioType ?: ScenarioType.UNKNOWN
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

    /** On to the result of the payment. */
    override fun navigateToResult() {
        navigator.show(ResultPayFragment(), TAG_RESULT, addToBackStack = true)
    }

    /** On to auto-payment set-up after a payment, once that screen has joined. */
    override fun navigateToAutoPayment() {
        autoPaymentScreen?.let { navigator.show(it(), TAG_AUTO_PAYMENT, addToBackStack = true) }
    }

    /** On to the status of a card payment, polled until it is final. */
    override fun navigateToStatus() {
        navigator.show(StatusPayFragment(), TAG_STATUS, addToBackStack = true)
    }

    /** Back to the scenario's first screen, dropping the screens shown over it. */
    override fun navigateToStart() {
        val scenario = PaySdk.obtain().paymentManager.sharedData.scenarioType ?: ScenarioType.UNKNOWN
        navigator.backTo(scenario.name)
    }

    companion object {
        const val TAG_INIT = "init"
        const val TAG_AUTO_PAYMENT = "autoPayment"
        const val TAG_STATUS = "status"
        const val TAG_RESULT = "result"
        var autoPaymentScreen: (() -> Fragment)? = null

        /** The screen of each scenario; a screen is registered here as it joins the SDK. */
        val screens = mutableMapOf<ScenarioType, () -> Fragment>()
    }
}
