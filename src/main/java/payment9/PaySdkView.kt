/*
 * Declares the commands a payment screen accepts from the code that drives it: showing and hiding
 * loaders, forms, dialogs, buttons, text, timers, the keyboard and result states, plus analytics
 * hooks. Most members are abstract, so every implementer must supply them. The tracking methods
 * have empty default bodies, so an implementer overrides only the events it records. Several
 * elements have both a show/hide pair and a boolean setter, so a caller can toggle them either
 * way.
 */
package payment9

import app.payment.ui.CardField
import app.payresult.ResultButton

/**
 * No member returns a value, so an implementation reports nothing back through this contract and
 * acts only on the arguments it receives.
 */
interface PaySdkView {

    fun showLoader()

    fun showError()

    fun showCardScreen()

    fun hideCardScreen()

    fun showPaymentForm()

    fun hidePaymentForm()

    fun setDialogVisible(isOn: Boolean)

    fun showDialog()

    fun hideDialog()

    fun showPayButton()

    fun showAfterPayButton(afterPay: Boolean)

    fun showSubmitButton()

    fun hideSubmitButton()

    fun showFooter()

    /**
     * Takes the button to display as a ResultButton value instead of offering one method per
     * button kind.
     */
    fun showButton(buttonType: ResultButton)

    fun hideFooter()

    fun showTitle()

    fun setTitleVisible(afterPay: Boolean)

    fun hideTitle()

    fun showErrorText(error: String)

    fun showSubtitle()

    fun setSubtitleVisible(afterPay: Boolean)

    fun setIconVisible(afterPay: Boolean)

    fun enableResend()

    fun disableResend()

    fun showResendButton()

    fun openPaymentScreen()

    fun showNextStep()

    fun hideLoader()

    fun hideLogo()

    fun showCode()

    fun setLogoVisible(afterPay: Boolean)

    fun hideCode()

    fun showLogo()

    fun setCodeEnabled(afterPay: Boolean)

    fun showSuccess()

    fun setCodeVisible(afterPay: Boolean)

    fun hideSuccess()

    fun setInfoVisible(isOn: Boolean)

    fun clearInput()

    fun showInfo()

    fun showRetry()

    fun hideInfo()

    fun setAfterPayMode(afterPay: Boolean)

    fun showInputError(error: String)

    fun hideRetry()

    fun focusInput()

    fun showTimer()

    fun setPayEnabled(afterPay: Boolean)

    fun hideTimer()

    fun showServiceName(serviceName: String)

    fun closeScreen()

    // Fiscal receipt delivery screen
    fun trackEmailStarted() {}
    fun trackPhoneStarted() {}
    fun trackEmailSelected() {}
    fun trackPhoneSelected() {}
    fun trackNoneSelected() {}
    fun trackEmailSaved() {}
    fun trackPhoneSaved() {}
    fun trackNoneSaved() {}
    fun trackBackEmail() {}
    fun trackBackPhone() {}
    fun trackBackNone() {}
    fun trackCloseClicked() {}

    fun showAfterPayBlock(afterPay: Boolean)

    fun showServiceHint(serviceName: String)

    fun setSmsEnabled(afterPay: Boolean)

    fun showCancelDialog()

    fun showKeyboard()

    fun hideCancelDialog()

    fun setSmsVisible(afterPay: Boolean)

    fun setBackEnabled(afterPay: Boolean)

    fun hideKeyboard()

    fun showHelp()

    fun showProgress()

    fun hideHelp()

    fun hideProgress()

    fun showTerms()

    fun showAmount(amount: String)

    fun hideTerms()

    fun setLoadingState(afterPay: Boolean)

    /**
     * Unlike showServiceName and showAmount, this takes a nullable name, so every implementation
     * has to handle a null argument.
     */
    fun showBankName(bankName: String?)

    fun hideBankName()

    fun setCardEnabled(afterPay: Boolean)

    fun showBackButton()

    fun showCardForm(inputCardFormType: CardField)

    fun hideBackButton()

    fun showConfirmStep()

    fun setAfterPayVisible(afterPay: Boolean)

    /**
     * Like the receipt tracking hooks above, this is a no-op by default, so the flag reaches only
     * implementers that override it.
     */
    fun trackAutoPaymentError(afterPay: Boolean) {}

    fun trackSimpleResultShown() {}

    fun trackStatusRequested() {}
}
