/*
 * Shows the outcome of a payment flow and hands that outcome back to the hosting activity.
 * onCreate builds a screen view model from PaySdk's payment manager, component and storage, plus a
 * shared view model scoped to the activity. onViewCreated binds the views and then subscribes to
 * the view model's LiveData streams. Each ResultScreenData emitted on navigation goes through
 * renderState, which clears the shared containers and picks a renderer by data type and scenario;
 * the renderers share buildMerchantTitle, buildResultMessage and showCashBackUse for their text.
 * Close actions from the title, back press or bottom button go to viewModel.onClose, and a CLOSE
 * screen state writes the result intent and finishes the activity.
 */
package app.result

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.livedata.formatAmountDefault
import app.livedata.formatAmountFull
import app.livedata.getDrawableCompat
import app.livedata.setVisibleOrGone
import app.payment.PayResult
import app.payment.models.ScenarioType
import app.payment.ui.CollapsibleListView
import app.payment.ui.PaySdkButtonView
import app.payment.ui.TextButtonView
import app.payresult.AutoPaymentResult
import app.payresult.CashbackInfo
import app.payresult.CashbackResultData
import app.payresult.ErrorResultData
import app.payresult.ResultButton
import app.payresult.ResultScreenActionType
import app.payresult.ResultScreenData
import app.payresult.SimpleResultData
import app.payresult.SubscriptionInfo
import app.paymentresult.DefaultResultScreenFactory as DefaultResultScreenBuilder
import payment3.RegisterResult
import payment9.LewisBannerFilter as LewisUrlResolver
import payment9.PaymentResultBuilder as PaymentInteractor
import errors.ErrorItemsAdapter
import errors.ErrorItemsDecoration
import java.math.BigDecimal
import payment7.OperationStatus
import torroza.formatSubscriptionText
import payment.ui.utils.appendSuffix
import payment.ui.utils.getErrorMessage
import payment.ui.utils.openUriInBrowser
import payment.ui.utils.replaceSpacesWithNbsp
import payment.ui.utils.toPromoSpanned
import ru.telvolin.design.Button
import ru.telvolin.design.ButtonSize
import ru.telvolin.design.ButtonVariant
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.SharedViewModelImpl
import ru.telvolin.paysdk.presentation.result.ResultPayFragmentViewModelImpl
import ru.telvolin.paysdkuikit.banner.PaySdkUiKitBannerAD
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import miretro.PaySharedViewModel
import sdk.R
import miretro.SharedViewModelFactoryProvider
import ui.base.BaseFragment
import ui.dialog.EmptyDialogMessage

class ResultPayFragment : BaseFragment(R.layout.pay_sdk_fragment_result) {
    /**
     * Screen view model, created in onCreate as ResultPayFragmentViewModelImpl; every render and
     * click handler below reads from it or reports to it.
     */
    private lateinit var viewModel: ResultScreenViewModel

    /**
     * Scoped to the activity, so other fragments of the host activity reach the same instance;
     * only the loading and dismissable observers use it here.
     */
    private lateinit var sharedViewModel: PaySharedViewModel

    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var imageView: ImageView
    private lateinit var textViewTitle: TextView
    private lateinit var textViewSubTitle: TextView
    private lateinit var textViewDescription: TextView
    private lateinit var textViewDescription2: TextView
    private lateinit var textViewCashBackUseAmount: TextView
    /**
     * Holds the used-cashback amount. showCashBackUse is the only code here that changes its
     * visibility, and it only ever makes it visible.
     */
    private lateinit var viewCashBackContainer: View
    private lateinit var bannerAD: PaySdkUiKitBannerAD
    private lateinit var buttonBottom: Button
    private lateinit var buttonContainer: LinearLayout
    /**
     * Shared slot for extra rows: error details, auto-payment and promo buttons. renderState
     * empties it before each render so rows don't pile up.
     */
    private lateinit var supportDescriptionContainer: LinearLayout

    /**
     * Passes the result back under the extra key paySdkResultMessage with result code 399, then
     * finishes the activity. The paymentResult observer writes the same extra without finishing,
     * so a later call here replaces it.
     */
    private fun setResultAndFinish(resultMessage: PayResult) {
        with(requireActivity()) {
            setResult(
                399, Intent().apply {
                    putExtra("paySdkResultMessage", resultMessage)
                }
            )
            finish()
        }
    }

    /**
     * Rebuilds the button row from scratch each time. Zero buttons hide the container and add
     * nothing; two or more become PaySdkButtonView items; exactly one becomes a single ghost
     * design Button. The two branches never both run.
     */
    private fun renderButtons(buttons: List<ResultButton>) {
        buttonContainer.removeAllViews()
        buttonContainer.setVisibleOrGone(buttons.isNotEmpty())
        if (buttons.size > 1) {
            buttons.forEach {
                val button = PaySdkButtonView(requireContext()).apply {
                    when (it) {
                        // Only the auto-payment connect button gets the counter; every other type
                        // turns it off explicitly.
                        ResultButton.AUTO_PAY_CONNECT -> setCounterEnabled(true)
                        else -> setCounterEnabled(false)
                    }
                    setTextAndDrawable(
                        buttonText = it.stringRes,
                        drawableRes = it.drawableRes
                    )
                    setButtonColor(R.color.pay_sdk_result_button_color)
                    // The tag carries the ResultButton so the click handler can read the type back
                    // from the view.
                    tag = it
                }
                buttonContainer.addView(button)
                button.onButtonClicked = setOnButtonClicked@{
                    // A tag that does not cast to ResultButton ends the lambda through the labeled
                    // return, so the click is ignored instead of throwing.
                    viewModel.onButtonClick(it.tag as? ResultButton ?: return@setOnButtonClicked)
                }
            }
        }
        if (buttons.size == 1) {
            val type = buttons[0]
            Button(requireContext()).apply {
                typeState = ButtonVariant.GHOST
                // Line breaks in the resource text become spaces here, while the multi-button
                // branch passes the resource as is; e.g. "Connect\nauto pay" becomes "Connect auto
                // pay".
                text = getString(type.stringRes).replace("\n", " ")
                leftDrawable = requireContext().getDrawableCompat(type.drawableRes)
                heightState = ButtonSize.MEDIUM
                tag = type
            }.also {
                buttonContainer.addView(it)
            }.setOnClickListener {
                viewModel.onButtonClick(it.tag as? ResultButton ?: return@setOnClickListener)
            }
        }
    }

    /**
     * Handles PAYMENT_TOKEN_CREATE. Only EXECUTED and IN_PROGRESS draw anything; any other status
     * leaves icon, title and subtitle as a previous render left them, with the descriptions hidden
     * by renderState.
     */
    private fun renderPaymentTokenCreate(paySuccess: CashbackResultData) {
        when (paySuccess.paymentStatusType) {
            OperationStatus.EXECUTED,
            OperationStatus.IN_PROGRESS,
            -> {
                imageView.setImageResource(R.drawable.pay_sdk_ic_result_success)
                // Comparing with true sends a null isVerifyPayment to the non-verify branch.
                if (paySuccess.isVerifyPayment == true) {
                    textViewTitle.setText(R.string.pay_sdk_result_tool_title)
                    // The subtitle string takes the service name, then the payment tool name;
                    // withCashBack alone chooses the cashback variant.
                    textViewSubTitle.text = getString(
                        if (paySuccess.resultCashbackInfo.withCashBack) R.string.pay_sdk_result_tool_subtitle_cashback else R.string.pay_sdk_result_tool_subtitle,
                        paySuccess.serviceName,
                        paySuccess.paymentToolsName
                    )
                } else {
                    textViewTitle.setText(R.string.pay_sdk_result_success_title)
                    // Here isVerifyPayment is false or null. buildResultMessage gives the amount
                    // line only for false, so null yields empty text, or just the cashback line
                    // when withCashBack is set.
                    textViewDescription.text = buildResultMessage(paySuccess)
                    // For this scenario buildMerchantTitle falls to its else branch, so the
                    // subtitle is the details alone and the service name is not shown.
                    textViewSubTitle.text = buildMerchantTitle(
                        merchantName = paySuccess.serviceName,
                        details = paySuccess.payDetails?.replaceSpacesWithNbsp(),
                        type = paySuccess.scenarioType
                    )
                    textViewDescription.setVisibleOrGone(true)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Error icon and title. The subtitle is the error's own message, or the generic subtitle when
     * error is null or getErrorMessage returns null.
     */
    private fun renderErrorState(config: ErrorResultData) {
        imageView.setImageResource(R.drawable.pay_sdk_ic_result_error)
        textViewTitle.setText(R.string.pay_sdk_result_error_title)
        config.error?.getErrorMessage()?.let {
            textViewSubTitle.text = it
        } ?: textViewSubTitle.setText(R.string.pay_sdk_result_error_subtitle)
    }

    /**
     * Builds the main description per scenario. The when has no else, so a new ScenarioType value
     * must be handled here before the code compiles. Some branches also call showCashBackUse, so
     * this is not a pure text builder.
     */
    private fun buildResultMessage(paySuccess: CashbackResultData): String {
        return when (paySuccess.scenarioType) {
            ScenarioType.PAYMENT_TOKEN_CREATE -> {
                // Only an explicit false gives the amount line; true and null start from an empty
                // string.
                var paySuccessText = if (paySuccess.isVerifyPayment == false) {
                    getString(
                        R.string.pay_sdk_result_amount_description,
                        paySuccess.amount?.formatAmountDefault(),
                        paySuccess.paymentToolsName
                    )
                } else {
                    ""
                }
                if (paySuccess.resultCashbackInfo.withCashBack) {
                    // The suffix is added on withCashBack alone, without checking the used amount,
                    // and starts on a new line. With an empty start, the text is only that line.
                    paySuccessText += "\nсо списанием кешбэка"
                }
                paySuccessText
            }
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE -> {
                var paySuccessText =
                    getString(R.string.pay_sdk_result_tool_update_description, paySuccess.paymentToolsName)
                if (paySuccess.resultCashbackInfo.withCashBack) {
                    paySuccessText += "\nсо списанием кешбэка"
                }
                paySuccessText
            }
            ScenarioType.REFILL_LEWIS,
            ScenarioType.PAYMENT,
            ScenarioType.REFILL,
            ScenarioType.UNKNOWN,
            -> {
                // The cashback row appears only when cashback was used and the amount is positive;
                // e.g. withCashBack with cashBackUseAmount 0 shows nothing. The returned text has
                // no cashback suffix in these scenarios.
                if (paySuccess.resultCashbackInfo.withCashBack &&
                    paySuccess.resultCashbackInfo.cashBackUseAmount > 0
                ) {
                    showCashBackUse(paySuccess.resultCashbackInfo.cashBackUseAmount)
                }
                getString(
                    R.string.pay_sdk_result_amount_description,
                    paySuccess.amount?.formatAmountDefault(),
                    paySuccess.paymentToolsName
                )
            }
            // For subscription scenarios a null amount is shown as zero and a null tool name as
            // empty. subscriptionInfo must be set, otherwise the !! throws NullPointerException.
            ScenarioType.SUBSCRIPTION_RECOVERY,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_CREATE,
            -> buildSubscriptionMessage(
                amount = paySuccess.amount ?: BigDecimal.ZERO,
                toolsName = paySuccess.paymentToolsName.orEmpty(),
                subscriptionInfo = paySuccess.subscriptionInfo!!,
                resultCashbackInfo = paySuccess.resultCashbackInfo
            )
        }
    }

    /**
     * Renders a SimpleResultData as a needs-support outcome: error icon, scenario-specific title,
     * merchant subtitle, amount line, error message and a collapsible list of error details.
     */
    private fun renderSupportState(config: SimpleResultData) {
        imageView.setImageResource(R.drawable.pay_sdk_ic_result_error)
        when (config.scenarioType) {
            ScenarioType.REFILL_LEWIS -> {
                textViewTitle.setText(R.string.pay_sdk_result_refill_lewis_support_title)
            }
            else -> {
                textViewTitle.setText(R.string.pay_sdk_result_support_title)
            }
        }

        // Passing type null makes buildMerchantTitle join merchant and details; e.g. serviceName
        // "Shop" and details "No 5" give "Shop, No 5", with the space inside details replaced
        // first.
        textViewSubTitle.text =
            buildMerchantTitle(
                merchantName = config.serviceName,
                details = config.payDetails?.replaceSpacesWithNbsp(),
                type = null
            )
        textViewDescription.text = getString(
            R.string.pay_sdk_result_amount_description,
            config.amount?.formatAmountDefault(),
            config.paymentToolsName
        )
        textViewDescription.setVisibleOrGone(true)

        // Shown even when the error or its message is null; the second description is then empty.
        textViewDescription2.text = config.error?.getErrorMessage()
        textViewDescription2.setVisibleOrGone(true)

        // заполняем adapter через контейнер
        with(config.errorVHData) {
            // Visibility follows whether there are error items, but the collapsible view below is
            // added in both cases.
            supportDescriptionContainer.setVisibleOrGone(this.isNotEmpty())
            val adapter = ErrorItemsAdapter(this)

            val view = CollapsibleListView(requireContext()).apply {
                setTitle(R.string.pay_sdk_result_error_details_title)
                setAdapterAndDecoration(adapter, ErrorItemsDecoration())
                // Empty handler, so tapping the list's button does nothing here.
                onButtonClicked = {}
            }
            supportDescriptionContainer.addView(view)
        }
        // Only text and variant change; the click listener set in onViewCreated still calls
        // viewModel.onClose.
        buttonBottom.text = requireContext().getString(R.string.pay_sdk_result_support_button)
        buttonBottom.typeState = ButtonVariant.SECONDARY
    }

    /**
     * Renders the general success screen for PAYMENT, REFILL, the subscription scenarios and
     * anything else routed here. Non-success statuses skip icon and title but still fill the
     * subtitle, extra rows and descriptions.
     */
    private fun renderDefaultResult(config: CashbackResultData) {
        when (config.paymentStatusType) {
            OperationStatus.EXECUTED,
            OperationStatus.IN_PROGRESS,
            -> {
                imageView.setImageResource(R.drawable.pay_sdk_ic_result_success)
                textViewTitle.setText(R.string.pay_sdk_result_success_title)
            }
            else -> {
            }
        }
        textViewSubTitle.text =
            buildMerchantTitle(
                merchantName = config.serviceName,
                details = config.payDetails?.replaceSpacesWithNbsp(),
                type = config.scenarioType
            )

        // Set only when auto-payment registration succeeded. It then replaces the normal
        // description, so buildResultMessage, and any cashback row it would show, is skipped.
        var autoPaySuccessMessage: String? = null
        config.autoPaymentData?.let { result ->
            addAutoPaymentButton(result)
            // addAutoPaymentButton runs before the promo block, so in the extras container the
            // auto-payment row comes before the promo row.
            autoPaySuccessMessage = if (result.autoPaymentStatusType == RegisterResult.REGISTER_SUCCESS) {
                getString(
                    R.string.pay_sdk_result_auto_payment_success_description,
                    config.amount?.formatAmountDefault(),
                    config.paymentToolsName
                )
            } else {
                null
            }
        }

        // The promo row is added with no click handler in this file.
        config.autoPaymentPromo?.let { promoButtonText ->
            supportDescriptionContainer.setVisibleOrGone(true)
            val view = TextButtonView(requireContext()).apply {
                setButtonText(toPromoSpanned(promoButtonText))
                setDrawableRight(R.drawable.pay_sdk_ic_promo_arrow)
                updateGravity(true)
            }
            supportDescriptionContainer.addView(view)
        }
        // With banner data the banner is filled and shown, its click forwards the data to
        // viewModel.showBanner, and viewModel.hideBanner is called right away at render time.
        // Without data the banner is hidden.
        config.banner?.let { data ->
            bannerAD.setVisibleOrGone(true)
            bannerAD.setTitle(data.title)
            bannerAD.setSubtitle(data.subtitle)
            bannerAD.setContainerColor(data.color)
            // The icon URL goes through appendSuffix with the context; a missing URL still calls
            // loadIcon, with null.
            data.imageUrl?.let {
                bannerAD.loadIcon(requireContext().appendSuffix(it))
            } ?: bannerAD.loadIcon(null)
            bannerAD.setOnClickListener {
                viewModel.showBanner(data)
            }
            viewModel.hideBanner(data)
        } ?: bannerAD.setVisibleOrGone(false)
        // Example: status EXECUTED with a REGISTER_SUCCESS auto payment shows the auto-payment
        // text. Any other auto-payment status, or no auto-payment data, falls back to
        // buildResultMessage.
        textViewDescription.text = autoPaySuccessMessage ?: buildResultMessage(config)
        textViewDescription.setVisibleOrGone(true)

        // Only IN_PROGRESS adds the second description; for any other status the message is null
        // and the view is hidden.
        val message = if (config.paymentStatusType == OperationStatus.IN_PROGRESS) {
            getString(R.string.pay_sdk_result_in_progress_description)
        } else {
            null
        }

        textViewDescription2.text = message
        textViewDescription2.setVisibleOrGone(!message.isNullOrEmpty())
    }

    /**
     * Picks the subtitle. A null or empty merchant gives details or empty. REFILL_LEWIS gives the
     * merchant only. REFILL and a null type give "merchant, details", or the merchant alone when
     * details is null. Every other type gives details only; e.g. PAYMENT with "Shop" and "No 5"
     * yields "No 5".
     */
    private fun buildMerchantTitle(
        merchantName: String?,
        details: String?,
        type: ScenarioType?
    ): String {
        if (merchantName.isNullOrEmpty()) return details.orEmpty()
        return when (type) {
            ScenarioType.REFILL_LEWIS -> {
                merchantName
            }
            ScenarioType.REFILL,
            null,
            -> {
                "$merchantName${details?.let { ", $it" } ?: ""}"
            }
            else -> details.orEmpty()
        }
    }

    /**
     * Used for REFILL_LEWIS. The service name is shown as is, and buildResultMessage takes its
     * amount branch, which may show the cashback row.
     */
    private fun renderRefillState(config: CashbackResultData) {

        imageView.setImageResource(R.drawable.pay_sdk_ic_result_success)
        textViewTitle.setText(R.string.pay_sdk_result_refill_title)
        textViewSubTitle.text = config.serviceName
        textViewDescription.text = buildResultMessage(config)
        textViewDescription.setVisibleOrGone(true)
    }

    /**
     * Used for SUBSCRIPTION_PAYMENT_TOOL_UPDATE. buildMerchantTitle returns only the details for
     * this scenario, and buildResultMessage gives the tool-update text.
     */
    private fun renderSubscriptionUpdate(paySuccess: CashbackResultData) {
        imageView.setImageResource(R.drawable.pay_sdk_ic_result_success)
        textViewTitle.setText(R.string.pay_sdk_result_tool_title)
        textViewSubTitle.text = buildMerchantTitle(
            merchantName = paySuccess.serviceName,
            details = paySuccess.payDetails?.replaceSpacesWithNbsp(),
            type = paySuccess.scenarioType
        )
        textViewDescription.text = buildResultMessage(paySuccess)
        textViewDescription.setVisibleOrGone(true)
    }

    /**
     * Formats the amount, the subscription period text and the tool name into one string. The
     * cashback suffix is joined with a space here, unlike the line break used in
     * buildResultMessage.
     */
    private fun buildSubscriptionMessage(
        amount: BigDecimal,
        toolsName: String,
        subscriptionInfo: SubscriptionInfo,
        resultCashbackInfo: CashbackInfo
    ): String {
        var paySuccessText = getString(
            R.string.pay_sdk_result_subscription_description,
            amount.formatAmountDefault(),
            requireContext().formatSubscriptionText(
                subscriptionInfo.subscriptionType,
                subscriptionInfo.subscription
            ),
            toolsName
        )
        // Same rule as the payment branch: the row needs both withCashBack and a positive amount,
        // while the suffix needs only withCashBack.
        if (resultCashbackInfo.cashBackUseAmount > 0 &&
            resultCashbackInfo.withCashBack
        ) {
            showCashBackUse(resultCashbackInfo.cashBackUseAmount)
        }
        if (resultCashbackInfo.withCashBack) {
            paySuccessText += " со списанием кешбэка"
        }
        return paySuccessText
    }

    /**
     * Subscribes to every view model stream. Each observer below maps one stream to rendering, the
     * activity result, the shared view model, the clipboard or the browser.
     */
    private fun bindViewModel() {
        viewModel.navigation.observeLiveData(::renderState)
        // Writes the result intent without finishing, so the activity returns this value if it
        // closes later without another setResult.
        viewModel.paymentResult.observeLiveData { data ->
            with(requireActivity()) {
                setResult(
                    399, Intent().apply {
                        putExtra("paySdkResultMessage", data)
                    }
                )
            }
        }
        // Only the CLOSE action is handled; other action types are ignored.
        viewModel.screenState.observeLiveData { data ->
            when (data.resultScreenActionType) {
                ResultScreenActionType.CLOSE -> {
                    setResultAndFinish(data.resultMessage)
                }
                else -> {
                }
            }
        }
        // Any emission on loading triggers the shared view model's onBackPressed; the emitted
        // value is not read.
        viewModel.loading.observeLiveData {
            sharedViewModel.onBackPressed()
        }
        // Any emission resets the shared view model; the value is ignored.
        viewModel.dismissable.observeLiveData {
            sharedViewModel.reset()
        }
        // Joins each item as "name description; ", e.g. two items give "A x; B y; ". The text is
        // copied to the clipboard under the label COPY_ERROR and confirmed with a snackbar; name
        // is used as a string resource id.
        viewModel.buttons.observeLiveData {
            val sb = StringBuilder()
            it.forEach {
                sb.append(getString(it.name)).append(" ")
                    .append(it.description)
                    .append("; ")
            }
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("COPY_ERROR", sb.toString())
            clipboard.setPrimaryClip(clip)
            CustomSnackbar.WarningSnackbarBuilder(requireView())
                .withMarginBottom(requireContext().resources.getDimension(R.dimen.pay_sdk_snackbar_margin_bottom).toInt())
                .withMessage(getString(R.string.pay_sdk_result_button_copy_error_pressed))
                .show()
        }
        // Snackbar for auto-payment registration: success and error each get their own message,
        // and other statuses show nothing.
        viewModel.bannerState.observeLiveData { data ->
            when (data.autoPaymentStatusType) {
                RegisterResult.REGISTER_SUCCESS -> {
                    CustomSnackbar.WarningSnackbarBuilder(requireView())
                        .withMessage(getString(R.string.pay_sdk_auto_payment_save))
                        .show()
                }
                RegisterResult.REGISTER_ERROR -> {
                    CustomSnackbar.ErrorSnackbarBuilder(requireView())
                        .withMessage(getString(R.string.pay_sdk_result_auto_payment_connect_failed))
                        .show()
                }
                else -> {}
            }
        }
        // Each emitted value is opened in the browser through openUriInBrowser.
        viewModel.title.observeLiveData {
            openUriInBrowser(it)
        }
    }

    /**
     * The title's close action routes to the same viewModel.onClose as back press and the bottom
     * button.
     */
    private fun setupTitleView() {
        titleView.setTitleType(EmptyDialogMessage())
        titleView.onClosePressed = {
            viewModel.onClose()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment and built by the factory. Two separate
        // LewisUrlResolver instances are made: one for the result-screen builder and one for the
        // view model.
        viewModel = ViewModelProvider(
            this,
            ResultScreenFactory.createViewModel(
                DefaultResultScreenBuilder(
                    PaySdk.obtain().paymentManager,
                    LewisUrlResolver()
                ),
                PaymentInteractor(PaySdk.obtain().paymentManager),
                PaySdk.obtain().component,
                PaySdk.obtain().storage,
                LewisUrlResolver()
            )
        ).get(ResultPayFragmentViewModelImpl::class.java)
        // Scoped to the activity, so this lookup returns the instance shared with other fragments
        // of the same activity.
        sharedViewModel = ViewModelProvider(
            requireActivity(),
            SharedViewModelFactoryProvider.createViewModelFactory()
        )[SharedViewModelImpl::class.java]
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only the first, so returning to the screen runs onStart
        // again.
        viewModel.onStart()
    }

    override fun onBackPressed() {
        // Back press is routed to the view model instead of being handled here.
        viewModel.onClose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        titleView = view.findViewById(R.id.paySdkRefillUiTitle)
        imageView = view.findViewById(R.id.paySdkRefillImageViewResult)
        textViewTitle = view.findViewById(R.id.paySdkMtsPayTextViewTitle)
        textViewSubTitle = view.findViewById(R.id.paySdkMtsPayTextViewSubTitle)
        textViewDescription = view.findViewById(R.id.paySdkMtsPayTextViewDescription)
        textViewDescription2 = view.findViewById(R.id.paySdkMtsPayTextViewDescription2)
        textViewCashBackUseAmount = view.findViewById(R.id.paySdkMtsPayTextViewUseCashBackAmount)
        viewCashBackContainer = view.findViewById(R.id.paySdkMtsPayCashBackContainer)
        supportDescriptionContainer = view.findViewById(R.id.paySdkMtsPayResultDescriptionContainer)
        bannerAD = view.findViewById(R.id.paySdkMtsPayResultBannerAd)
        buttonContainer = view.findViewById(R.id.paySdkRefillButtonContainer)
        buttonBottom = view.findViewById(R.id.paySdkMtsPayButtonBottom)
        // The default bottom action is close; renderSupportState only restyles the button and
        // keeps this listener.
        buttonBottom.setOnClickListener { viewModel.onClose() }
        setupTitleView()
        // bindViewModel comes last because observers call renderState, which reads the lateinit
        // views; reading one before assignment throws UninitializedPropertyAccessException.
        bindViewModel()
    }

    /**
     * Adds the auto-payment connect row only on REGISTER_SUCCESS. The row is a TextButtonView with
     * no click handler set here.
     */
    private fun addAutoPaymentButton(result: AutoPaymentResult) {
        if (result.autoPaymentStatusType == RegisterResult.REGISTER_SUCCESS) {
            supportDescriptionContainer.setVisibleOrGone(true)

            val view = TextButtonView(requireContext()).apply {
                setButtonText(getString(R.string.pay_sdk_result_auto_payment_connect))
                setDrawableLeft(R.drawable.pay_sdk_ic_auto_payment)
                updateGravity(false)
            }
            supportDescriptionContainer.addView(view)
        }
    }

    /**
     * Shows the used cashback as a negative amount, e.g. 150 becomes "-" plus formatAmountFull of
     * 150 plus a trailing space. The Int is wrapped in BigDecimal for the formatter.
     */
    private fun showCashBackUse(cashBackUseAmount: Int) {
        textViewCashBackUseAmount.text = "-${formatAmountFull(BigDecimal(cashBackUseAmount))} "
        viewCashBackContainer.visibility = View.VISIBLE
    }

    /**
     * Entry point for each navigation emission. The shared container and both descriptions are
     * reset first because renderers only add rows and set visibility to true. Other views keep
     * what a previous render set unless the chosen renderer overwrites them.
     */
    private fun renderState(config: ResultScreenData) {
        supportDescriptionContainer.removeAllViews()
        supportDescriptionContainer.setVisibleOrGone(false)
        textViewDescription.setVisibleOrGone(false)
        textViewDescription2.setVisibleOrGone(false)
        when (config) {
            is CashbackResultData -> {
                // The scenario picks the renderer for cashback data. Everything not listed, such
                // as PAYMENT, REFILL and the subscription scenarios, goes to renderDefaultResult.
                when (config.scenarioType) {
                    ScenarioType.PAYMENT_TOKEN_CREATE -> renderPaymentTokenCreate(config)
                    ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE ->
                        renderSubscriptionUpdate(config)
                    ScenarioType.REFILL_LEWIS -> renderRefillState(config)
                    else -> renderDefaultResult(config)
                }
            }
            is SimpleResultData -> {
                renderSupportState(config)
            }
            is ErrorResultData -> {
                renderErrorState(config)
            }
        }
        // Buttons are drawn after the content. Null buttons leave the button row from the previous
        // render untouched, while an empty list clears and hides it.
        config.buttons?.let { renderButtons(it) }
    }

    companion object
}
