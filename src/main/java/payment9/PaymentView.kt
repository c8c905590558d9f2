/*
 * Declares the callbacks a payment flow reports to, one per screen, step or state change, each
 * with the data that goes with it. Implementations decide what each call does;
 * PaymentViewEventSender turns every call into an analytics event.
 */
package payment9

import payment3.FiscalType
import payment6.AmountType
import app.payment.ui.CardField
import payment7.PaymentMethodTool

interface PaymentView {
    fun showServiceDetails(serviceId: String)
    /**
     * The destination is nullable, so a caller can report the choice before any fiscal type is
     * known; isAvailable says whether the choice can be made at all.
     */
    fun showDestinationChoice(destination: FiscalType?, isAvailable: Boolean)
    fun showRefillCard()
    fun showFailureMessage(message: String?, stackTrace: String)
    fun showSuccess()
    fun showToolDetails(currentTool: PaymentMethodTool?)
    fun showPaymentTools()
    fun showPaymentToolDetails(isAuthUser: Boolean?, paymentTool: PaymentMethodTool?, btnEditAvailable: Boolean)
    fun showDocumentType(type: AmountType)
    fun showToolChanged(currentTool: PaymentMethodTool?)
    fun showAutoPayment()
    fun showPromoBanner(bannerAlias: String)
    fun showBanner(bannerAlias: String)
    fun showCardScreen()
    fun showCheque()
    fun showOnboarding()
    fun showAutoPaymentSettings()
    fun showRequisiteSelection()
    fun showFiscalConfirm()
    fun showPayment()
    fun showLoader()
    fun showFailure()
    fun showExtMobCommerce()
    fun showSecondaryScreen()
    fun showDefaultScreen()
    fun show3ds()
    fun showRetry()
    fun showPaymentSettings()
    fun showRecommendation()
    fun showRefundInfo()
    fun showInit()
    fun showPaymentResult()
    fun showFiscalType(fiscalType: FiscalType)
    fun showError()
    fun showSlaveScreen()
    fun showOtpScreen()
    fun showServiceSelection()
    /**
     * Takes the field and its validity together, so one call covers each card input.
     */
    fun showFormValidation(inputForm: CardField, isValid: Boolean)
    fun showAutoPaymentOtp()
    fun showSbp()
    /**
     * isRefill lets an implementation leave the tool out for refills; the auth and edit flags may
     * both be null.
     */
    fun showAuthUserState(isAuthUser: Boolean?, paymentTool: PaymentMethodTool?, btnEditAvailable: Boolean?, isRefill: Boolean)

    fun reportError(errorCode: String, isFatal: Boolean)

    fun showPhoneStep()
    fun showEmailInput()
    fun showPhoneInput()

    fun showBill()
    fun showMasterScreen()

    fun showBank(bankName: String?)
    fun showBankSelection()
    fun showBeforeDebt()
    fun showAfterDebt()
    fun setOutOfDebtState(isOutOfDebs: Boolean)
    fun showListScreen()

    fun setFormValid(isValid: Boolean)
    fun setToggle(isOn: Boolean)

    fun sendServiceToken(serviceToken: String?, host: String?)
}
