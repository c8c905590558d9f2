/*
 * Declares the contract between the payment screen and its view model. Functions carry user and
 * lifecycle events from the view inward, and LiveData properties carry state back out for the view
 * to observe. Entered amounts arrive as BigDecimal through onAmountInput and enterAmount, while
 * onAmountSelected passes a string together with a position.
 */
package app.pay.refill

import androidx.lifecycle.LiveData
import app.model.service.AmountHint
import app.payment.PayResult
import app.payment.ui.CardField
import java.math.BigDecimal
import payment3.AutoPaymentParams
import payment3.CardData
import payment3.FiscalData
import payment6.CashbackState
import payment6.PayTextLinksState
import payment6.PaymentConfig
import payment6.PaymentMandatoryState
import payment6.PaymentToolState
import payment6.ServiceDescriptionInfo
import payment6.TopUpState
import payment7.ErrorDomainModel
import payment7.ServiceItem
import payment8.PaymentProduct

interface PayViewModel {
    fun onStart()

    fun onAmountInput(
        amount: BigDecimal
    )

    fun onCardScanClick()

    /**
     * Card fields arrive as separate raw strings, including month, year and CVC, so any parsing or
     * validation falls to the implementation.
     */
    fun onCardDataEntered(
        cardDisplayName: String,
        cardNumber: String,
        cardDateMonth: String,
        cardDateYear: String,
        cardCvc: String
    )

    fun onRetry()

    fun onBack()

    fun onInfoClick()

    val cardInfo: LiveData<CashbackState>

    fun onScreenReady()

    fun showBanner(banner: ServiceItem)

    fun hideBanner(banner: ServiceItem)

    fun resetForm()

    /**
     * Unlike the other state, this is a plain Boolean, so callers get its value at the moment they
     * read it and cannot observe later changes.
     */
    val isReady: Boolean

    fun clearErrors()

    val subtitle: LiveData<String>

    val events: LiveData<ErrorDomainModel>

    val notifications: LiveData<ErrorDomainModel>

    val title: LiveData<String>

    fun onDetachView()

    fun setCashBackEnabled(isOn: Boolean)

    fun enterAmount(amount: BigDecimal)

    val bottomSheetState: LiveData<PayResult>

    val isSaveCardChecked: LiveData<Boolean>

    fun submitPayment()

    val isProcessing: LiveData<Boolean>

    val isButtonEnabled: LiveData<Boolean>

    val formState: LiveData<PaymentToolState>

    val paymentToolState: LiveData<ServiceDescriptionInfo>

    val bannerOffer: LiveData<ServiceItem>

    val bannerState: LiveData<PaymentProduct>

    /**
     * The amount comes as text plus its position, unlike the BigDecimal taken by onAmountInput and
     * enterAmount.
     */
    fun onAmountSelected(amount: String, position: Int)

    val paymentConfig: LiveData<PaymentConfig>

    fun onFormTypeChanged(inputFormCardFormType: CardField)

    /**
     * Reports one field's validity at a time, keyed by its CardField.
     */
    fun onFormFieldValidated(inputFormCardFormType: CardField, isValid: Boolean)

    val fiscalDeliveryState: LiveData<TopUpState>

    val paymentMethod: LiveData<FiscalData>

    val paymentInfo: LiveData<CardData>

    val autoPaymentState: LiveData<PaymentMandatoryState>

    fun setAutoPaymentEnabled(isOn: Boolean)

    val amountState: LiveData<AutoPaymentParams>

    fun onFocusChanged(isFocused: Boolean)

    fun onNextStep()

    val currentPosition: LiveData<Int>

    fun onBinEntered(bin: String)

    /**
     * This is the only LiveData here whose payload is nullable, so observers must handle a null
     * AmountHint.
     */
    val hintState: LiveData<AmountHint?>

    val isSuccess: LiveData<Boolean>

    val uiState: LiveData<PayTextLinksState>

    val isLoading: LiveData<Boolean>

    val isLoadingVisible: LiveData<Boolean>

    val description: LiveData<String>

    val showKeyboard: LiveData<Boolean>

    val canSubmit: LiveData<Boolean>

    val amount: LiveData<BigDecimal>

    val isVisible: LiveData<Boolean>

    val isEnabled: LiveData<Boolean>

    val isPaymentAllowed: LiveData<Boolean>

    fun onBackPressed()

    fun onCancel()

    fun onCloseClicked()

    fun onRefresh()
}
