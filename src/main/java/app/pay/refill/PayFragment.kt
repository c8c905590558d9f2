/*
 * Drives a payment and top-up screen from a view model. onCreate gets the view model from a
 * factory and registers it as a lifecycle observer. onViewCreated then looks up every view and
 * runs a series of bind methods, which forward view callbacks to view model calls and observe the
 * view model's live data, sending each value to a render or handle method. Two local flags,
 * isReady and isProcessing, are combined by updateButtonEnabled to control the pay button, and
 * isProcessing also locks the inputs. Any emitted PayResult is handed back to the hosting activity
 * with a fixed result code, and then the activity finishes.
 */
package app.pay.refill

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.livedata.formatAmountDefault
import app.livedata.formatAmountFull
import app.livedata.formatDateDotted
import app.livedata.setLinkColor
import app.livedata.setVisibleOrGone
import app.ui.util.LinkClickMovementMethod
import card.nfc.NfcReaderController
import torroza.AgreementTextBuilder
import torroza.formatAmount
import torroza.formatAmountChange
import torroza.formatSubscriptionText
import payment.ui.utils.appendNullableSuffix
import payment.ui.utils.appendSuffix
import payment.ui.utils.buildFiscalDeliveryText
import payment.ui.utils.buildMandatoryInfoText
import payment.ui.utils.createPaymentMethodItem
import payment.ui.utils.getErrorMessage
import payment.ui.utils.getStatusIconRes
import payment.ui.utils.isServiceAvailable
import payment.ui.utils.openUriInBrowser
import payment.ui.utils.removeLinkUnderline
import payment.ui.utils.replaceSpacesWithNbsp
import payment.ui.utils.setLeftDrawable
import payment.ui.utils.toPromoSpanned
import payment3.AutoPaymentParams
import payment3.FiscalData
import payment6.AmountConfig
import payment6.CashbackState
import payment6.PaymentToolState
import payment6.PaymentConfig
import payment6.PayTextLinksState
import payment6.ServiceDescriptionInfo
import payment6.SubscriptionType
import payment6.TopUpState
import payment7.CardType
import payment7.ResultMessage
import app.payment.PayResult
import miretro.AgreementTexts
import miretro.Colors
import miretro.Dimens
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ui.base.BaseFragment
import ui.click.setOnSingleClickListener
import ui.dialog.EmptyDialogTitle
import ru.telvolin.design.Button
import ru.telvolin.design.CustomSnackbar.ErrorSnackbarBuilder
import ru.telvolin.design.CustomSnackbar.Builder as SnackbarBuilder
import ru.telvolin.design.CustomSnackbar.SuccessSnackbarBuilder
import ru.telvolin.paysdk.presentation.pay.PayFragmentViewModelImpl
import ru.telvolin.paysdkuikit.PaySdkUIKitAutoPaymentView
import ru.telvolin.paysdkuikit.PaySdkUIKitCashbackView
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextAmountInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitEmptyView
import ru.telvolin.paysdkuikit.PaySdkUIKitInputCardView
import ru.telvolin.paysdkuikit.PaySdkUIKitPaymentToolsView
import ru.telvolin.paysdkuikit.banner.PaySdkUiKitBannerAD
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell
import ru.telvolin.paysdkuikit.prepared.PaySdkUiKitPreparedAmountRecycler
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Uses the fragment_pay layout passed to BaseFragment. Every view field is assigned in
 * onViewCreated, so no bind, render or handle method may run before it.
 */
class PayFragment : BaseFragment(LayoutIds.fragment_pay) {

    /**
     * Set as the movement method of the commission text in renderCommissionInfo, so a link tap in
     * that HTML calls viewModel.onCardScanClick. The lambda reads viewModel only when a tap
     * happens, which is after onCreate has assigned it, so building this at construction does not
     * touch the lateinit field.
     */
    private val linkMovementMethod = LinkClickMovementMethod {
        viewModel.onCardScanClick()
    }
    /**
     * Last value of isPaymentAllowed. It is set only in handleIsReady and read only by
     * updateButtonEnabled.
     */
    private var isReady: Boolean = false
    /**
     * Last value of the view model's isProcessing stream. While true, the pay button shows its
     * loader and is disabled, and updateViewsEnabled disables the inputs.
     */
    private var isProcessing: Boolean = false

    /**
     * Assigned in onCreate. The instance is built as PayFragmentViewModelImpl, and onCreate casts
     * it back to that type to register it as a lifecycle observer.
     */
    internal lateinit var viewModel: PayViewModel
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var amountView: PaySdkUIKitEditTextAmountInputView
    private lateinit var textViewAmount: TextView
    private lateinit var textViewAmountDescription: TextView
    private lateinit var textViewCommissionInfo: TextView
    private lateinit var textViewAgreement: TextView
    private lateinit var textViewTopUpBalanceDesc: TextView
    private lateinit var textViewTitlePayDesc: TextView
    private lateinit var textViewVerifyPay: TextView
    private lateinit var textViewFiscalInfo: TextView
    private lateinit var textViewAmountHint: TextView
    private lateinit var paymentToolView: PaySdkUIKitPaymentToolsView
    private lateinit var recyclerViewPreparedAmounts: PaySdkUiKitPreparedAmountRecycler
    private lateinit var inputCardView: PaySdkUIKitInputCardView
    private lateinit var buttonPayContainer: View
    private lateinit var toolContainer: View
    private lateinit var buttonPay: Button
    /**
     * Created from the root view in onViewCreated. bindScreenState passes it every PaymentConfig
     * after the type-specific rendering has run.
     */
    private lateinit var payFragmentState: ConfigViewBinder
    private lateinit var autoPaymentView: PaySdkUIKitAutoPaymentView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: PaySdkUIKitEmptyView
    private lateinit var cashBackView: PaySdkUIKitCashbackView
    private lateinit var serviceInfoView: PaySdkUiKitCell
    private lateinit var bannerAD: PaySdkUiKitBannerAD

    /**
     * Builds the agreement text under the pay button in two places: from the button caption in
     * setPayButtonText, and with a link color in renderAutoPaymentState.
     */
    private val textFormatter = AgreementTextBuilder()

    /**
     * Calculate suggested top-up amounts when balance is negative
     */
    private fun updateSuggestedAmounts(balance: BigDecimal) {
        // Only a negative balance, meaning a debt, changes the selection. A zero or positive
        // balance leaves the prepared amounts untouched.
        if (balance.compareTo(BigDecimal.ZERO) < 0) {
            val debt = balance.negate()
            // This is one percent of the debt. Dividing by 100 always ends in an exact decimal, so
            // divide without a rounding mode cannot hit a non-terminating expansion.
            val fee = debt.multiply(BigDecimal.ONE).divide(BigDecimal(100))

            recyclerViewPreparedAmounts.apply {
                // Rounds debt plus fee up to a whole unit before selecting it. For example,
                // balance -250.50 gives debt 250.50 and fee 2.505, so the sum is 253.005 and the
                // selected amount is 254.
                setSelectedAmount(debt.add(fee).setScale(0, RoundingMode.CEILING).toInt())
            }
        }
    }

    /**
     * Called from handleProcessing each time isProcessing changes. It disables the inputs, the
     * prepared amounts, the fiscal text and the banner while a payment is in progress.
     */
    private fun updateViewsEnabled() {
        inputCardView.setInProgress(isProcessing)
        amountView.setInProgress(isProcessing)
        paymentToolView.setEnabled(!isProcessing)
        recyclerViewPreparedAmounts.setEnabled(!isProcessing)
        textViewFiscalInfo.setEnabled(!isProcessing)

        // Enabling the recycler does not reach its item views, so each child is toggled as well.
        // The loop reaches only the children attached at this moment.
        for (i in 0 until recyclerViewPreparedAmounts.childCount) {
            recyclerViewPreparedAmounts.getChildAt(i).isEnabled = !isProcessing
        }
        bannerAD.setEnabled(!isProcessing)
        // Finishes by recomputing the pay button from both flags.
        updateButtonEnabled()
    }

    override fun onBackPressed() {
        // Hands the back press to the view model only while viewModel.isReady is false. When it is
        // true, nothing happens here.
        if (!viewModel.isReady) {
            viewModel.onBack()
        }
    }

    /**
     * Render subscription configuration with a plain subscription description
     */
    private fun renderTopUpConfig(config: PaymentConfig.SubscriptionConfig) {
        titleView.setTitleType(EmptyDialogTitle())

        // Without a subscription, the method returns after setting the empty title. The amount
        // text, the onAmountInput call and the description are then all skipped.
        val subscription = config.subscription ?: return

        textViewAmount.text = buildAmountText(config.amountConfig)
        // Reports the config's current amount to the view model. This happens here only when a
        // subscription exists, while renderTrialConfig always reports it.
        viewModel.onAmountInput(config.amountConfig.currentAmount)

        textViewAmountDescription.text = requireContext().formatSubscriptionText(
            SubscriptionType.PLAIN,
            subscription
        )
    }

    /**
     * Render subscription config of a given type; a trial also shows the cashback additional text
     */
    private fun renderTrialConfig(config: PaymentConfig.SubscriptionTypeConfig) {
        titleView.setTitleType(EmptyDialogTitle())

        textViewAmount.text = buildAmountText(config.amountConfig)

        // A missing subscription leaves the description as it was. The amount text and
        // onAmountInput still run below.
        config.subscription?.let {
            textViewAmountDescription.text = requireContext().formatSubscriptionText(
                config.subscriptionType,
                it
            )
        }

        // Only TRIAL shows the cashback additional text. Other subscription types never hide it
        // here.
        if (config.subscriptionType == SubscriptionType.TRIAL) {
            cashBackView.showAdditionalText()
        }

        viewModel.onAmountInput(config.amountConfig.currentAmount)
    }

    /**
     * Render an empty title and the cashback additional text
     */
    private fun renderCashbackOnly() {
        // Used for AltSubscriptionConfig. The amount text and amount input are not touched.
        titleView.setTitleType(EmptyDialogTitle())
        cashBackView.showAdditionalText()
    }

    /**
     * Build the amount text, showing the discounted or previous amount when present
     */
    private fun buildAmountText(config: AmountConfig): Spanned {
        val discountAmount = config.amountWithCashBack
        // Cases are checked in priority order. First, a flagged and non-null cashback amount is
        // shown against the initial amount, or the current amount when there is no initial one.
        // Otherwise the current amount is shown against the initial amount when that exists, or
        // else alone. For example, with the flag on, amountWithCashBack 90, initialAmount null and
        // currentAmount 100, this calls formatAmountChange(90, 100).
        if (config.isShowAmountWithCashBack && discountAmount != null) {
            return requireContext().formatAmountChange(
                discountAmount,
                config.initialAmount ?: config.currentAmount
            )
        }
        // Reached when the cashback flag is off or amountWithCashBack is null.
        val previousAmount = config.initialAmount
        return if (previousAmount != null) {
            requireContext().formatAmountChange(config.currentAmount, previousAmount)
        } else {
            requireContext().formatAmount(config.currentAmount)
        }
    }

    private fun bindTitle() {
        // The title's back callback returns viewModel.isReady as its result and makes no view
        // model call. Close always calls viewModel.onBack.
        titleView.onBackPressed = {
            viewModel.isReady
        }
        titleView.onClosePressed = {
            viewModel.onBack()
        }
    }

    companion object {
        /**
         * Result code set on the activity in setPaymentResult, together with the PayResult extra.
         */
        private const val RESULT_FILL = 399
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scopes the instance to this fragment, so it is kept across
        // configuration changes for the fragment's lifetime.
        viewModel = ViewModelProvider(
            this,
            PayViewModelFactoryProvider.createViewModelFactory()
        ).get(PayFragmentViewModelImpl::class.java)
        // Registering makes the view model receive this fragment's lifecycle events. onResume also
        // calls viewModel.onStart directly on top of these.
        lifecycle.addObserver(viewModel as PayFragmentViewModelImpl)

    }

    private fun bindServiceInfo() {
        viewModel.subtitle.observeLiveData(::renderTitleText)
        // A service description that carries a negative balance also changes the selected prepared
        // amount, through updateSuggestedAmounts.
        viewModel.paymentToolState.observeLiveData(::renderServiceInfo)
    }

    private fun bindPayButtons() {
        // Tapping the fiscal info text reports onScreenReady to the view model.
        textViewFiscalInfo.setOnClickListener {
            viewModel.onScreenReady()
        }
        buttonPay.setOnSingleClickListener {
            viewModel.submitPayment()
        }
        // currentPosition supplies a string resource id. setPayButtonText uses it to rewrite both
        // the button caption and the agreement text.
        viewModel.currentPosition.observeLiveData(::setPayButtonText)
    }

    private fun bindReadyState() {
        // isPaymentAllowed feeds isReady, which is one of the two inputs of updateButtonEnabled.
        viewModel.isPaymentAllowed.observeLiveData(::handleIsReady)
    }

    private fun bindFiscalInfo() {
        viewModel.paymentMethod.observeLiveData(::handleFormData)
    }

    private fun bindProgressState() {
        // isEnabled switches between the progress bar and the tool container, and isProcessing
        // drives the loader and input locking. canSubmit shows a snackbar only for true.
        viewModel.isEnabled.observeLiveData(::handleProgress)
        viewModel.isProcessing.observeLiveData(::handleProcessing)
        viewModel.canSubmit.observeLiveData(::handleIsCanSubmit)
    }

    private fun bindPaymentResult() {
        // Any emitted PayResult ends the screen, because setPaymentResult sets the activity result
        // and finishes the activity.
        viewModel.bottomSheetState.observeLiveData(::setPaymentResult)
    }

    private fun bindCashback() {
        // The cashback toggle goes to setCashBackEnabled. Values from showKeyboard set whether the
        // cashback view is active.
        cashBackView.onCashbackClick = {
            viewModel.setCashBackEnabled(it)
        }

        viewModel.cardInfo.observeLiveData(::renderBalanceCardInfo)
        viewModel.showKeyboard.observeLiveData {
            cashBackView.setCashbackIsActive(it)
        }
    }

    private fun bindAutoPayment() {
        autoPaymentView.onButtonSettingsClicked = {
            viewModel.clearErrors()
        }
        autoPaymentView.onAutoPaymentSwitched = {
            viewModel.setAutoPaymentEnabled(it)
        }
        autoPaymentView.onAutoPaymentLinkClick = {
            viewModel.onRefresh()
        }
        viewModel.amountState.observeLiveData {
            // isEnableCommission is compared with false, so null counts as commission enabled.
            // setCommissionInfo receives true only for an explicit false.
            autoPaymentView.setCommissionInfo(it.isEnableCommission == false)
            renderAutoPaymentParams(it)
        }
        viewModel.isButtonEnabled.observeLiveData {
            // isButtonEnabled controls whether the whole auto payment view is visible.
            autoPaymentView.setVisibleOrGone(it)
        }
        viewModel.isSaveCardChecked.observeLiveData {
            autoPaymentView.setSwitchChecked(it)
        }
    }

    private fun bindAmountInput() {
        // Both description strings and numeric amounts are written into the amount view. Numeric
        // values go through toString first.
        viewModel.description.observeLiveData {
            amountView.setAmount(it)
        }
        viewModel.amount.observeLiveData {
            amountView.setAmount(it.toString())
        }

        amountView.onAmountChanged = { inputAmount ->
            viewModel.enterAmount(inputAmount)
        }

        // Focusing the edit field always shows the prepared amounts and hides the hint, whatever
        // the loading state is.
        amountView.editIsFocused = {
            recyclerViewPreparedAmounts.setVisibility(View.VISIBLE)
            textViewAmountHint.setVisibility(View.GONE)
        }

        amountView.onFocusChange = {
            viewModel.onFocusChanged(it)
        }

        viewModel.hintState.observeLiveData {
            textViewAmountHint.text = it?.hintAmount
        }

        viewModel.isLoadingVisible.observeLiveData { isLoading ->
            val hasHint = textViewAmountHint.text.isNullOrEmpty().not()
            // The hint replaces the prepared list only when loading is on and the hint text is
            // non-empty. For example, isLoading true with an empty hint keeps the list visible and
            // the hint hidden.
            val isShowingLoader = isLoading && hasHint

            recyclerViewPreparedAmounts.setVisibility(
                if (isShowingLoader) View.GONE else View.VISIBLE
            )

            textViewAmountHint.setVisibility(
                if (isShowingLoader) View.VISIBLE else View.GONE
            )
        }
    }

    private fun bindErrorState() {
        // isSuccess controls whether the empty view is visible. events then fill in its text and
        // retry button, and each event installs a new RetryAction bound to this fragment.
        viewModel.isSuccess.observeLiveData {
            emptyView.setVisibleOrGone(it)
        }

        viewModel.events.observeLiveData {
            emptyView.setText(it.getErrorMessage())
            emptyView.setButtonText(getString(Strings.refill_error_button_retry))
            emptyView.onButtonEmptyViewClicked = RetryAction(this)
        }

        // notifications appear as error snackbars instead, lifted from the bottom by the
        // snackbar_margin_bottom dimension.
        viewModel.notifications.observeLiveData {
            ErrorSnackbarBuilder(requireView())
                .withMarginBottom(requireContext().resources.getDimension(Dimens.snackbar_margin_bottom).toInt())
                .withMessage(it.getErrorMessage())
                .show()
                .show()
        }
    }

    private fun bindBanner() {
        // Each offer makes the banner visible and fills it again. An image URL, when present, gets
        // a suffix from the context; otherwise loadIcon is called with null.
        viewModel.bannerOffer.observeLiveData { data ->
            bannerAD.setVisibleOrGone(true)
            bannerAD.setTitle(data.title)
            bannerAD.setSubtitle(data.subtitle)
            bannerAD.setContainerColor(data.color)
            data.imageUrl?.let {
                bannerAD.loadIcon(requireContext().appendSuffix(it))
            } ?: bannerAD.loadIcon(null)
            // A banner click calls hideBanner with this offer. showBanner is reported right after
            // the banner is filled, before the animation starts.
            bannerAD.setOnClickListener {
                viewModel.hideBanner(data)
            }
            viewModel.showBanner(data)
            bannerAD.startAnimation()
        }
        // Values from title are opened as URIs in the browser and are not shown as text.
        viewModel.title.observeLiveData {
            openUriInBrowser(it)
        }
    }

    private fun bindScreenState() {
        // Every config subtype sets EmptyDialogTitle except PaymentLimitsOnlyConfig, which renders
        // nothing in this when.
        viewModel.paymentConfig.observeLiveData { config ->
            when (config) {
                is PaymentConfig.PaymentLimitsConfig -> {
                    amountView.setLimits(config.minLimits, config.maxLimits)
                    titleView.setTitleType(EmptyDialogTitle())
                }
                is PaymentConfig.VerifyPaymentConfig -> {
                    textViewAmount.text = buildAmountText(config.amountConfig)
                    titleView.setTitleType(EmptyDialogTitle())
                }
                is PaymentConfig.SimplePaymentConfig -> {
                    // A SimplePaymentConfig in verify mode keeps the previous amount text.
                    if (config.isVerifyPayment.not()) {
                        textViewAmount.text = buildAmountText(config.amountConfig)
                    }
                    titleView.setTitleType(EmptyDialogTitle())
                    cashBackView.showAdditionalText()
                }
                is PaymentConfig.SubscriptionTypeConfig -> {
                    renderTrialConfig(config)
                }
                is PaymentConfig.SubscriptionConfig -> {
                    renderTopUpConfig(config)
                }
                is PaymentConfig.AltSubscriptionConfig -> {
                    renderCashbackOnly()
                }

                is PaymentConfig.PaymentLimitsOnlyConfig -> Unit
            }
            // Runs for every config after the when. This includes a SubscriptionConfig for which
            // renderTopUpConfig returned early.
            payFragmentState.bind(config)
        }
        viewModel.uiState.observeLiveData(::renderAutoPaymentState)
    }

    private fun bindCardInput() {
        inputCardView.onCardDataInputCompleted = { cardDisplayName, cardNumber, cardDateMonth, cardDateYear, cardCvc ->
            viewModel.onCardDataEntered(
                cardDisplayName,
                cardNumber,
                cardDateMonth,
                cardDateYear,
                cardCvc
            )
        }
        // Partial card number input is passed on as bin.
        inputCardView.onCardNumberInput = { bin -> viewModel.onBinEntered(bin) }
        // Incorrect card data calls onDetachView on the view model.
        inputCardView.onCardDataInputIncorrect = { viewModel.onDetachView() }
        inputCardView.onInputFormChanged = { viewModel.onFormTypeChanged(it) }
        inputCardView.onInputChanged = { type, isValid ->
            viewModel.onFormFieldValidated(type, isValid)
        }
        inputCardView.onViewClicked = { viewModel.onInfoClick() }
        inputCardView.onCVCInfoClicked = {
            SuccessSnackbarBuilder(requireView())
                .withMarginBottom(requireContext().resources.getDimension(Dimens.snackbar_margin_bottom).toInt())
                .withMessage(getString(Strings.pay_fragment_pay_cvc_info))
                .show()
                .show()
        }
        inputCardView.onScanClicked = {
            viewModel.onCloseClicked()
        }

        // Scanning is offered when the device supports NFC or the isServiceAvailable check passes.
        // This is computed once, at bind time.
        val isScanAvailable = NfcReaderController.isNfcSupported(requireContext()) ||
            requireContext().isServiceAvailable()
        inputCardView.setIsScanAvailable(isScanAvailable)

        viewModel.bannerState.observeLiveData { data ->
            inputCardView.setCardInfo(requireContext().appendNullableSuffix(data.imageUrl))
        }
        viewModel.paymentInfo.observeLiveData { info ->
            inputCardView.setCardData(info.cardNumber, info.cardExpireDate)
        }
    }

    private fun bindPaymentState() {
        // autoPaymentState supplies the mandatory info for the commission text. A null value hides
        // that text.
        viewModel.autoPaymentState.observeLiveData {
            renderCommissionInfo(it.paymentMandatoryInfo)
        }
        viewModel.fiscalDeliveryState.observeLiveData(::handleFiscalInfo)
        viewModel.formState.observeLiveData(::setPayButtons)
        // Every isVisible emission clears the card inputs and focuses the invalid field. The
        // emitted value is ignored.
        viewModel.isVisible.observeLiveData {
            inputCardView.clearAllInputs()
            inputCardView.focusInvalidField()
        }
        viewModel.isLoading.observeLiveData {
            // Unlike isVisible, the emitted flag matters here: true shows the verify text and
            // false hides it.
            textViewVerifyPay.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Clicking the saved payment tool calls the same onInfoClick as clicking the card input
        // view.
        paymentToolView.onViewClicked = {
            viewModel.onInfoClick()
        }
    }

    private fun handleFiscalInfo(fiscalInfo: TopUpState) {
        // Only EmptyTopUpState and TopUpFilled are handled. Any other TopUpState leaves the
        // description as it was.
        when {
            fiscalInfo == TopUpState.EmptyTopUpState -> {
                textViewTopUpBalanceDesc.setVisibility(View.GONE)
            }

            fiscalInfo is TopUpState.TopUpFilled -> {
                textViewTopUpBalanceDesc.setVisibility(View.VISIBLE)
                // Spaces in the card title become non-breaking spaces, so the title cannot wrap
                // across lines inside the description.
                textViewTopUpBalanceDesc.text = getString(
                    Strings.top_up_balance_description,
                    fiscalInfo.titleCard.replaceSpacesWithNbsp(),
                    fiscalInfo.topUpAmount.formatAmountDefault()
                )
            }
        }
    }

    private fun setPayButtons(config: PaymentToolState) {
        // Every tool state makes the button container visible.
        buttonPayContainer.setVisibleOrGone(true)

        // NEW_CARD shows the card entry form. Any other card type shows the saved tool view
        // instead.
        val isNewCard = config.paymentMethodTool.cardType == CardType.NEW_CARD
        paymentToolView.setVisibleOrGone(isNewCard.not())
        paymentToolView.updateSinglePaymentMode(config.isSinglePaymentTool)
        inputCardView.setVisibleOrGone(isNewCard)
        inputCardView.setToolsChangeVisible(config.isSinglePaymentTool)

        if (isNewCard.not()) {
            paymentToolView.setPaymentToolInfo(requireContext().createPaymentMethodItem(config.paymentMethodTool))
            val tooltipData = config.paymentMethodTool.toolTipText
            // The tooltip shows only when its text is non-empty and the tool is not marked as
            // already shown. viewModel.resetForm is then called.
            if (!tooltipData.isNullOrEmpty() && !config.paymentMethodTool.isToolTipShowed) {
                paymentToolView.showToolTip(tooltipData)
                viewModel.resetForm()
            }
        }
    }

    private fun renderCommissionInfo(paymentMandatoryInfo: ResultMessage?) {
        // A non-null message shows HTML built from it, with a status icon on the left and link
        // taps routed to linkMovementMethod. Null hides the text.
        paymentMandatoryInfo?.let {
            textViewCommissionInfo.setVisibleOrGone(true)

            textViewCommissionInfo.setLeftDrawable(it.type.getStatusIconRes())
            textViewCommissionInfo.text = Html.fromHtml(buildMandatoryInfoText(it))
            textViewCommissionInfo.removeLinkUnderline()
            textViewCommissionInfo.movementMethod = linkMovementMethod
        } ?: textViewCommissionInfo.setVisibleOrGone(false)
    }

    private fun renderServiceInfo(info: ServiceDescriptionInfo) {
        serviceInfoView.visibility = View.VISIBLE
        serviceInfoView.setTitle(info.title)
        serviceInfoView.setSubtitle(info.subTitle)
        serviceInfoView.loadImage(info.imageUrl, info.imageUrlResId)
        serviceInfoView.setRightResourceImage(Colors.ic_service_info_right)

        // A null balance leaves the balance field, its color and the suggested amounts untouched.
        info.balance?.let { balance ->
            updateSuggestedAmounts(balance)
            serviceInfoView.setBalance(balance.formatAmountDefault())

            // Uses Kotlin's <=, which calls compareTo, so scale does not matter. For example,
            // 10.00 and any negative balance get the low color, while 10.01 gets the normal one.
            val colorRes = if (balance <= BigDecimal.TEN) {
                AgreementTexts.balance_low
            } else {
                AgreementTexts.balance_normal
            }
            serviceInfoView.setBalanceColorResource(colorRes)
        }
    }

    private fun renderTitleText(text: String) {
        textViewTitlePayDesc.text = text
        textViewTitlePayDesc.visibility = View.VISIBLE
    }

    private fun renderAutoPaymentParams(params: AutoPaymentParams) {
        // Both subtypes first set or hide the promo, then pick a string by commission flag, where
        // null picks the variant with commission. Balance params format threshold, amount and
        // maximum limit. Schedule params format the next date and the amount.
        val autoPaymentText = when (params) {
            is AutoPaymentParams.BalanceParams -> {
                params.currentPromo?.let {
                    autoPaymentView.setAutoPaymentPromoText(toPromoSpanned(it))
                    autoPaymentView.setPromoVisible(true)
                } ?: autoPaymentView.setPromoVisible(false)
                requireContext().getString(
                    if (params.isEnableCommission == false) {
                        Strings.auto_payment_balance_description_no_commission
                    } else {
                        Strings.auto_payment_balance_description
                    },
                    params.balanceThreshold.formatAmountDefault(),
                    params.amount.formatAmountDefault(),
                    params.amountMaxLimit.formatAmountDefault()
                )
            }

            is AutoPaymentParams.ScheduleParams -> {
                params.currentPromo?.let {
                    autoPaymentView.setAutoPaymentPromoText(toPromoSpanned(it))
                    autoPaymentView.setPromoVisible(true)
                } ?: autoPaymentView.setPromoVisible(false)
                requireContext().getString(
                    if (params.isEnableCommission == false) {
                        Strings.auto_payment_schedule_description_no_commission
                    } else {
                        Strings.auto_payment_schedule_description
                    },
                    params.nextPaymentDate.formatDateDotted(),
                    params.amount.formatAmountDefault()
                )
            }
        }
        // Whichever subtype arrived, its formatted text becomes the view's description.
        autoPaymentView.setDescription(autoPaymentText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()

        // Every lateinit view field is assigned in this block. The bind calls below need them,
        // because they set listeners and observers right away.
        payFragmentState = ConfigViewBinder(view)
        with(view) {
            autoPaymentView = findViewById(Ids.paySdkAutoPaymentView)
            textViewTitlePayDesc = findViewById(Ids.paySdkTitlePayDescription)
            textViewVerifyPay = findViewById(Ids.paySdkVerifyPayInfo)
            textViewCommissionInfo = findViewById(Ids.paySdkCommissionInfo)
            progressBar = findViewById(Ids.paySdkRefillProgressBar)
            paymentToolView = findViewById(Ids.paySdkPaymentTool)
            emptyView = findViewById(Ids.paySdkRefillEmptyView)
            buttonPay = findViewById(Ids.paySdkRefillUiButtonPay)
            buttonPayContainer = findViewById(Ids.paySdkBottomButtonPayContainer)
            toolContainer = findViewById(Ids.paySdkToolContainer)
            amountView = findViewById(Ids.paySdkRefillUiAmountView)
            textViewAmount = findViewById(Ids.paySdkAmountTextView)
            textViewAmountDescription = findViewById(Ids.paySdkAmountTextViewDescription)
            textViewTopUpBalanceDesc = findViewById(Ids.paySdkTopUpInfo)
            serviceInfoView = findViewById(Ids.paySdkRefillServiceInfo)
            textViewFiscalInfo = findViewById(Ids.paySdkFiscalInfo)
            textViewAmountHint = findViewById(Ids.paySdkAmountHint)
            titleView = findViewById(Ids.paySdkRefillUiTitle)
            inputCardView = findViewById(Ids.paySdkRefillInputCardView)
            cashBackView = findViewById(Ids.paySdkCashBackView)
            textViewAgreement = findViewById(Ids.paySdkRefillUiTextViewAgreement)
            bannerAD = findViewById(Ids.paySdkBannerAd)
            recyclerViewPreparedAmounts = findViewById(Ids.paySdkPreparedAmountRecyclerView)
        }

        // Tapping a prepared amount sends both the amount and its list position to the view model.
        recyclerViewPreparedAmounts.onItemClick = { amount, position ->
            viewModel.onAmountSelected(amount, position)
        }

        bindTitle()
        bindServiceInfo()
        bindPayButtons()
        bindReadyState()
        bindFiscalInfo()
        bindProgressState()
        bindErrorState()
        bindPaymentState()
        bindCardInput()
        bindAmountInput()
        bindScreenState()
        bindAutoPayment()
        bindCashback()
        bindPaymentResult()
        bindBanner()

        // Tapping the agreement first reports onNextStep, then opens a fixed document URI with
        // ACTION_VIEW through the activity.
        textViewAgreement.setOnClickListener {
            viewModel.onNextStep()
            requireActivity().startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "http://static.example/uploadmsk/contents/" +
                                "1655/soglashenie_easy_pay.pdf"
                    )
                )
            )
        }

        // The right icon of the service cell calls onCancel.
        serviceInfoView.setOnRightIconClickListener {
            viewModel.onCancel()
        }
    }

    private fun handleProgress(flag: Boolean) {
        // True shows the progress bar and hides the tool container, and false does the opposite.
        progressBar.setVisibleOrGone(flag)
        toolContainer.setVisibleOrGone(!flag)
    }

    private fun handleIsCanSubmit(flag: Boolean) {
        // Only true shows a plain snackbar with the processing description. False does nothing.
        if (flag)
            SnackbarBuilder(requireView())
                .withMarginBottom(requireContext().resources.getDimension(Dimens.snackbar_margin_bottom).toInt())
                .withMessage(getString(Strings.payment_process_description))
                .show()
                .show()
    }

    @Suppress("EmptyFunctionBlock")
    private fun handleProcessing(flag: Boolean) {
        // The flag is stored before updateViewsEnabled runs, because that method and
        // updateButtonEnabled read it.
        isProcessing = flag
        if (flag) {
            buttonPay.showLoader()
        } else {
            buttonPay.hideLoader()
        }
        updateViewsEnabled()
    }

    @Suppress("EmptyFunctionBlock")
    private fun handleIsReady(flag: Boolean) {
        // Unlike handleProcessing, this recomputes only the button and leaves the inputs as they
        // are.
        isReady = flag
        updateButtonEnabled()
    }

    private fun handleFormData(data: FiscalData) = with(textViewFiscalInfo) {
        // Visible only when the data is available and a fiscal type is set. The text is built in
        // either case.
        visibility = if (data.isAvailable && data.fiscalType != null) View.VISIBLE else View.GONE
        text = data.buildFiscalDeliveryText(requireContext())
    }

    /**
     * The same caption feeds the agreement text, so every caption change rebuilds it and replaces
     * whatever renderAutoPaymentState set.
     */
    private fun setPayButtonText(stringResource: Int) {
        val payText = getString(stringResource)
        buttonPay.text = payText
        textViewAgreement.text = textFormatter.buildAgreementText(
            requireContext(),
            payText
        )
    }

    private fun renderBalanceCardInfo(data: CashbackState) {
        when {
            // Available cashback amounts are wrapped in BigDecimal before formatting. Disabled
            // hides the view, and any other state changes nothing.
            data is CashbackState.CashbackAvailable -> {
                with(cashBackView) {
                    visibility = View.VISIBLE
                    setCashbackAllow(data.isPremiumActive)
                    setCashbackBalance(formatAmountFull(BigDecimal(data.availableCashback)))
                    setUseCashback(formatAmountFull(BigDecimal(data.useCashBack)))
                }
            }
            data == CashbackState.CashbackDisabled -> cashBackView.setVisibility(View.GONE)
        }
    }

    private fun renderAutoPaymentState(state: PayTextLinksState) {
        // Each link switches to the visited color once its own visited flag is set.
        autoPaymentView.setPromoColor(if (state.isAutoPaymentVisited) AgreementTexts.link_visited else AgreementTexts.link_default)
        textViewCommissionInfo.setLinkColor(if (state.isCommissionVisited) AgreementTexts.link_visited else AgreementTexts.link_default)

        val latestAgreement = textFormatter.buildLatestAgreementText(
            requireContext(),
            if (state.isAgreementVisited) AgreementTexts.link_visited else AgreementTexts.link_default
        )

        // A null result keeps the agreement text last set by setPayButtonText.
        latestAgreement?.let {
            textViewAgreement.text = it
        }
    }

    private fun setPaymentResult(state: PayResult) {
        // Sets RESULT_FILL with the PayResult under the paySdkResultMessage key, then finishes the
        // activity.
        requireActivity().setResult(
            RESULT_FILL,
            Intent().apply {
                putExtra("paySdkResultMessage", state)
            }
        )
        requireActivity().finish()
    }

    override fun onPause() {
        // Clears the CVC on every pause, before the superclass call, so it has to be entered again
        // after returning.
        inputCardView.clearCvcInput()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, in addition to the lifecycle events the view model already
        // receives as an observer.
        viewModel.onStart()
    }

    private fun updateButtonEnabled() {
        // Enabled only when payment is allowed and nothing is processing. For example, isReady
        // true with isProcessing true leaves the button disabled.
        buttonPay.isEnabled = isReady && isProcessing.not()
    }
}
