package payment9

import app.payment.models.ScenarioType
import app.payment.ui.CardField
import app.payresult.ResultButton
import app.session3.SessionManager
import okhttp3.EventListener

class AutoPaymentViewHandler(
    eventListener: EventListener?,
    private val shareDataRepository: SessionManager,
) : PaySdkView {

    // Resets the init options unless the current scenario is REFILL_LEWIS.
    private fun checkRefillLewis(): Boolean {
        if (shareDataRepository.sharedData.scenarioType != ScenarioType.REFILL_LEWIS) {
            shareDataRepository.initOptions = shareDataRepository.initOptions.copy(refillOptions = null, lewisOptions = null)
            return false
        }
        return true
    }

    override fun setPayEnabled(enabled: Boolean) {
        // not used
    }

    override fun setCardEnabled(enabled: Boolean) {
        // not used
    }

    override fun setSmsEnabled(enabled: Boolean) {
        // not used
    }

    override fun enableResend() {
        checkRefillLewis()
    }

    override fun disableResend() {
        checkRefillLewis()
    }

    override fun hideCode() {
        checkRefillLewis()
    }

    override fun clearInput() {
        // not used
    }

    override fun focusInput() {
        // not used
    }

    override fun hideKeyboard() {
        checkRefillLewis()
    }

    override fun showKeyboard() {
        // not used
    }

    override fun hideProgress() {
        // not used
    }

    override fun showProgress() {
        checkRefillLewis()
    }

    override fun hideHelp() {
        checkRefillLewis()
    }

    override fun showHelp() {
        checkRefillLewis()
    }

    override fun showPayButton() {
        // not used
    }

    override fun hideSuccess() {
        // not used
    }

    override fun setInfoVisible(isVisible: Boolean) {
        // not used
    }

    override fun setCodeVisible(isVisible: Boolean) {
        // not used
    }

    override fun setAfterPayVisible(isVisible: Boolean) {
        // not used
    }

    override fun showSuccess() {
        checkRefillLewis()
    }

    override fun showAfterPayBlock(isEnabled: Boolean) {
        // not used
    }

    override fun showAfterPayButton(isEnabled: Boolean) {
        // not used
    }

    override fun hideTerms() {
        // not used
    }

    override fun showTerms() {
        // not used
    }

    override fun showSubmitButton() {
        // not used
    }

    override fun hideSubmitButton() {
        // not used
    }

    override fun showButton(buttonType: ResultButton) {
        when (buttonType) {
            ResultButton.REPEAT -> {}
            ResultButton.NEW_PAY -> {}
            ResultButton.CALL_SUPPORT -> {}
            ResultButton.CHECK -> {}
            ResultButton.AUTO_PAY_CONNECT -> {}
            ResultButton.AUTO_PAY_OPEN_ACTION -> {}
            ResultButton.COPY_ERROR -> {}
        }
    }

    override fun showPaymentForm() {
        // not used
    }

    override fun showLoader() {
        // not used
    }

    override fun hideLoader() {
        checkRefillLewis()
    }

    override fun showServiceName(serviceName: String) {
        // not used
    }

    override fun showServiceHint(serviceName: String) {
        // not used
    }

    override fun showAmount(amount: String) {
        // not used
    }

    override fun showRetry() {
        // not used
    }

    override fun hideRetry() {
        // not used
    }

    override fun setBackEnabled(isEnabled: Boolean) {
        // not used
    }

    override fun showCardScreen() {
        // not used
    }

    override fun hideCardScreen() {
        // not used
    }

    override fun setDialogVisible(isVisible: Boolean) {
        // not used
    }

    override fun showDialog() {
        // not used
    }

    override fun hideDialog() {
        // not used
    }

    override fun closeScreen() {
        // not used
    }

    override fun openPaymentScreen() {
        // not used
    }

    override fun setAfterPayMode(isAfterPay: Boolean) {
        // not used
    }

    override fun setIconVisible(isVisible: Boolean) {
        // not used
    }

    override fun setTitleVisible(isVisible: Boolean) {
        // not used
    }

    override fun setSubtitleVisible(isVisible: Boolean) {
        // not used
    }

    override fun setLoadingState(isLoadingState: Boolean) {
        // not used
    }

    override fun setSmsVisible(isVisible: Boolean) {
        // not used
    }

    override fun showSubtitle() {
        // not used
    }

    override fun hideTitle() {
        // not used
    }

    override fun showTitle() {
        // not used
    }

    override fun showErrorText(error: String) {
        // not used
    }

    override fun showError() {
        checkRefillLewis()
    }

    override fun hidePaymentForm() {
        // not used
    }

    override fun showTimer() {
        checkRefillLewis()
    }

    override fun hideFooter() {
        // not used
    }

    override fun showFooter() {
        // not used
    }

    override fun hideLogo() {
        // not used
    }

    override fun setLogoVisible(isVisible: Boolean) {
        // not used
    }

    override fun showLogo() {
        checkRefillLewis()
    }

    override fun setCodeEnabled(enabled: Boolean) {
        // not used
    }

    override fun showCode() {
        // not used
    }

    override fun hideTimer() {
        // not used
    }

    override fun hideInfo() {
        // not used
    }

    override fun showInfo() {
        checkRefillLewis()
    }

    override fun hideBackButton() {
        // not used
    }

    override fun showConfirmStep() {
        // not used
    }

    override fun showResendButton() {
        // not used
    }

    override fun showNextStep() {
        // not used
    }

    override fun showBankName(bankName: String?) {
        checkRefillLewis()
    }

    override fun showInputError(error: String) {
        // not used
    }

    override fun showBackButton() {
        checkRefillLewis()
    }

    override fun showCancelDialog() {
        // not used
    }

    override fun hideCancelDialog() {
        // not used
    }

    override fun showCardForm(inputCardFormType: CardField) {
        when (inputCardFormType) {
            CardField.CARD -> {}
            CardField.DATE -> {}
            CardField.CVC -> {}
        }
    }

    override fun hideBankName() {
        checkRefillLewis()
    }
}
