package app.navigation

import androidx.fragment.app.Fragment
import app.contacts.ui.ContactsFragment
import app.otp.OtpFragment
import autopayment2.AutoPaymentFragment
import lewis.refill.ui.LewisRefillFragment
import topup.ui.TopUpStatusFragment
import app.pay.refill.PayFragment
import app.payment.models.ScenarioType
import app.paysdk.service.ServiceBillFragment
import app.paysdk.service.ServicePhoneFragment
import app.paysdk.service.ServiceRootFragment
import scancard.ui.ScanCardFragment
import sollavia.SollaViaFragment
import dalriria.DalriRiaPayFragment
import app.fiscal.FiscalDeliveryFragment
import app.paytools.PaymentToolsFragment
import app.result.ResultPayFragment
import payment9.PaymentResultBuilder
import paysdk.status.StatusPayFragment
import refill.RefillInitFragment
import ru.telvolin.paysdk.PaySdk
import sbp.SbpPayFragment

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

    /**
     * The screen a loaded session goes on to, chosen by its scenario; after a confirmation, the payment's status;
     * a refill whose service is chosen goes on to the pay screen.
     */
    override fun openNextScreen() {
        if (currentTag == TAG_OTP || currentTag == TAG_THREE_DS) return navigateToStatus()
        val shared = PaySdk.obtain().paymentManager.sharedData
        startScenario?.let { shared.scenarioType = it }
        var scenario = shared.scenarioType ?: ScenarioType.UNKNOWN
        if (scenario == ScenarioType.REFILL && shared.servicesParams != null) scenario = ScenarioType.PAYMENT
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

    /** On to the result of the payment. */
    override fun navigateToResult() {
        navigator.show(ResultPayFragment(), TAG_RESULT, addToBackStack = true)
    }

    /** On to auto-payment set-up after a payment. */
    override fun navigateToAutoPayment() = navigator.show(AutoPaymentFragment(), TAG_AUTO_PAYMENT, addToBackStack = true)

    /** The SBP screen: the banks to pay with, each opening its app with the invoice's payment link. */
    override fun openBankList() {
        navigator.show(SbpPayFragment(), TAG_SBP, addToBackStack = true)
    }

    /** The SBP status screen, back from the bank's app: the invoice's status is polled until it is paid. */
    override fun openSbpStatus() {
        navigator.show(DalriRiaPayFragment(), TAG_SBP_STATUS, addToBackStack = true)
    }

    /** On to the Lewis top-up screen after its SBP invoice is paid. */
    override fun openTopUpLewis() = navigator.show(TopUpStatusFragment(), TAG_TOP_UP_LEWIS, addToBackStack = true)

    /** The fiscal receipt delivery screen, back to the pay screen when done. */
    override fun navigateToFiscal() = navigator.show(FiscalDeliveryFragment(), TAG_FISCAL, addToBackStack = true)

    /** The change-payment-tool screen, back to the pay screen once a tool is picked. */
    override fun navigateToPaymentTools() = navigator.show(PaymentToolsFragment(), TAG_PAYMENT_TOOLS, addToBackStack = true)

    /** On to the status of a card payment, polled until it is final. */
    override fun navigateToStatus() {
        navigator.show(StatusPayFragment(), TAG_STATUS, addToBackStack = true)
    }

    /** Back to the scenario's first screen, dropping the screens shown over it. */
    override fun navigateToStart() {
        val scenario = PaySdk.obtain().paymentManager.sharedData.scenarioType ?: ScenarioType.UNKNOWN
        navigator.backTo(scenario.name)
    }

    /** The contacts screen: a phone picked or typed for a refill. */
    override fun showContactPicker() = navigator.show(ContactsFragment(), TAG_CONTACTS, addToBackStack = true)

    override fun showPhoneInput() = navigator.show(ServicePhoneFragment(), TAG_PHONE, addToBackStack = true)

    override fun showBillScreen() = navigator.show(ServiceBillFragment(), TAG_BILL, addToBackStack = true)

    companion object {
        const val TAG_INIT = "init"
        const val TAG_AUTO_PAYMENT = "autoPayment"
        const val TAG_OTP = "otp"
        const val TAG_THREE_DS = "threeDs"
        const val TAG_SCAN_CARD = "scanCard"
        const val TAG_FISCAL = "fiscal"
        const val TAG_PAYMENT_TOOLS = "paymentTools"
        const val TAG_STATUS = "status"
        const val TAG_RESULT = "result"
        const val TAG_SBP = "sbp"
        const val TAG_SBP_STATUS = "sbpStatus"
        const val TAG_TOP_UP_LEWIS = "topUpLewis"
        const val TAG_CONTACTS = "contacts"
        const val TAG_PHONE = "servicePhone"
        const val TAG_BILL = "serviceBill"

        /** The scenario the flow's options set up (refill or Lewis refill), kept over the session's own. */
        private var startScenario: ScenarioType? = null

        /** The first screen of each scenario. */
        private val screens = mapOf<ScenarioType, () -> Fragment>(
            ScenarioType.PAYMENT to ::PayFragment,
            ScenarioType.REFILL to ::ServiceRootFragment,
            ScenarioType.REFILL_LEWIS to ::LewisRefillFragment,
        )
    }
}
