/*
 * A fragment that runs an amount-entry screen for a refill. Views are looked up in onViewCreated,
 * user callbacks are wired into the view model, and LiveData observers then update the amount
 * field, payment tool card, progress bar, pay button and agreement text. The view model comes from
 * a factory in onCreate and is registered as a lifecycle observer, and onResume calls its onStart.
 * The pay button's enabled state depends on two flags, canPay and loading, which observers set and
 * updatePayButtonEnabled combines. When feeInfo emits, its value goes into a result Intent and the
 * host activity finishes.
 */
package lewis.refill.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.forEach
import androidx.lifecycle.ViewModelProvider
import app.livedata.setVisibleOrGone
import app.payment.ui.ImageTextItem
import ui.base.BaseFragment
import payment6.PayTextLinksState
import torroza.AgreementTextBuilder
import payment.ui.utils.getErrorMessage
import miretro.AgreementTexts
import miretro.Colors
import app.payment.ui.DimenIds
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ru.telvolin.design.Button
import ru.telvolin.design.CustomSnackbar.ErrorSnackbarBuilder
import ru.telvolin.paysdk.presentation.pay.lewis.LewisRefillFragmentViewModelImpl
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextAmountInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitPaymentToolsView
import ru.telvolin.paysdkuikit.prepared.PaySdkUiKitPreparedAmountRecycler
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ui.click.setOnSingleClickListener
import ui.dialog.ResourceTitleDialog

class LewisRefillFragment : BaseFragment(LayoutIds.fragment_lewis_refill) {

    /**
     * Both setPayButtonText and setAgreementText write textViewAgreement through this builder, so
     * the agreement text shows whichever of the two ran last.
     */
    private val spannedFormatter = AgreementTextBuilder()

    private lateinit var viewModel: RefillViewModel

    private lateinit var titleView: PaySdkUIKitViewTitle

    private lateinit var amountView: PaySdkUIKitEditTextAmountInputView

    private lateinit var textViewAgreement: TextView

    private lateinit var textViewTitlePayDesc: TextView

    private lateinit var paymentToolView: PaySdkUIKitPaymentToolsView

    private lateinit var recyclerViewPreparedAmounts: PaySdkUiKitPreparedAmountRecycler

    private lateinit var buttonPayContainer: View

    private lateinit var buttonPay: Button

    private lateinit var progressBar: ProgressBar

    /**
     * The pay button is enabled only while canPay is true and loading is false, so both flags
     * start in the disabled state.
     */
    private var canPay: Boolean = false
    private var loading: Boolean = false

    /**
     * Locks or unlocks every input together and then recomputes the pay button, so a change in
     * loading also reaches the button.
     */
    private fun applyLoadingState() {
        amountView.setInProgress(loading)
        paymentToolView.setEnabled(!loading)
        recyclerViewPreparedAmounts.setEnabled(!loading)
        (recyclerViewPreparedAmounts as ViewGroup).forEach { it.isEnabled = !loading }
        updatePayButtonEnabled()
    }

    private fun bindPayButton() {
        buttonPay.setOnSingleClickListener {
            viewModel.clearAmount()
        }

        // amountError emits a string resource id, and that id sets both the button label and the
        // agreement text.
        viewModel.amountError.observeLiveData { message -> setPayButtonText(message) }
    }

    private fun observePaymentResult() {
        viewModel.feeInfo.observeLiveData {
            val resultIntent = Intent().apply {
                putExtra("paySdkResultMessage", it)
            }
            // Sets result code 399 with the message extra and closes the host activity, so this
            // observer ends the screen on the first feeInfo emission.
            requireActivity().setResult(399, resultIntent)
            requireActivity().finish()
        }
    }

    /**
     * Observes amount values and wires the amount input callbacks
     */
    private fun observeAmountInput() {
        // Both currency and amountValue write the same amount field, so the value shown is
        // whichever emitted last.
        viewModel.currency.observeLiveData { amountView.setAmount(it) }
        viewModel.amountValue.observeLiveData { amount ->
            amountView.setAmount(amount.toString())
        }

        amountView.onAmountChanged = { amountText -> viewModel.setAmount(amountText) }
        // This only shows the presets when the field gains focus; nothing here hides them again.
        amountView.editIsFocused = { recyclerViewPreparedAmounts.visibility = View.VISIBLE }

        // The first callback argument is ignored; only the lower and upper limit flags go to the
        // view model.
        amountView.onExceededLimit = { _, isExceededLowerLimit, isExceededUpperLimit ->
            viewModel.updateLimits(isExceededLowerLimit, isExceededUpperLimit)
        }

        // Losing focus, not every keystroke, triggers retry.
        amountView.onFocusChange = { hasFocus -> if (!hasFocus) viewModel.retry() }
    }

    private fun observeErrorMessage() {
        viewModel.warning.observeLiveData { message ->
            ErrorSnackbarBuilder(requireView())
                .withMarginBottom(requireContext().getResources().getDimension(DimenIds.snackbarBottomMargin).toInt())
                .withMessage(message.getErrorMessage())
                .show()
        }
    }

    private fun observeCanPay() {
        // canPay mirrors isLimitReached directly, for example true gives an enabled button unless
        // loading is true.
        viewModel.isLimitReached.observeLiveData { isReached ->
            canPay = isReached
            updatePayButtonEnabled()
        }
    }

    private fun observePaymentTool() {
        // Each emission makes the bottom container visible and fills the tool card with the same
        // fixed item; only the single-tool mode comes from the emitted config.
        viewModel.paymentLimits.observeLiveData { paySdkConfig ->
            buttonPayContainer.setVisibleOrGone(true)
            paymentToolView.updateSinglePaymentMode(paySdkConfig.isSinglePaymentTool)
            paymentToolView.setCardTitle(getString(Strings.payment_tool_card_title))
            paymentToolView.setPaymentToolInfo(
                ImageTextItem(
                    getString(Strings.pay_sdk_spb_title),
                    getString(Strings.pay_sdk_spb_subtitle),
                    null,
                    Colors.ic_sbp,
                )
            )
        }
    }

    private fun observeLoading() {
        // The progress bar and payment tool swap visibility on this flag, while the amount field
        // is always made visible.
        viewModel.isSubmitEnabled.observeLiveData { isProcessState ->
            progressBar.setVisibleOrGone(isProcessState)
            paymentToolView.setVisibleOrGone(!isProcessState)
            amountView.setVisibleOrGone(true)
        }

        // The loader on the button follows loading, and applyLoadingState then spreads the same
        // flag to the inputs and the button's enabled state.
        viewModel.isLoading.observeLiveData { value ->
            loading = value

            if (loading) {
                buttonPay.showLoader()
            } else {
                buttonPay.hideLoader()
            }
            applyLoadingState()
        }
    }

    private fun observeTitleDesc() {
        viewModel.limitsConfig.observeLiveData { config ->
            amountView.setLimits(config.minLimits, config.maxLimits)
            textViewTitlePayDesc.setText(config.title)
        }

        viewModel.paymentState.observeLiveData { paymentState ->
            setAgreementText(paymentState)
        }
    }

    private fun setupTitle() {
        titleView.setTitleType(ResourceTitleDialog(Strings.pay_sdk_lewis_refill_title))
        // The back arrow calls isProcessing and discards its result, while the close icon calls
        // submit.
        titleView.onBackPressed = { viewModel.isProcessing() }
        titleView.onClosePressed = { viewModel.submit() }
    }

    private fun setPayButtonText(resId: Int) {
        val text = getString(resId)
        buttonPay.text = text
        textViewAgreement.text = spannedFormatter.buildAgreementText(requireContext(), text)
    }

    private fun setAgreementText(paymentState: PayTextLinksState) {
        // The agreement resource depends only on whether the agreement was visited.
        val text = if (paymentState.isAgreementVisited) AgreementTexts.agreement_visited else AgreementTexts.agreement_default
        // If the builder returns null, the agreement text currently shown stays unchanged.
        spannedFormatter.buildLatestAgreementText(requireContext(), text)?.let { textViewAgreement.text = it }
    }

    override fun onBackPressed() {
        // System back submits only when the view model reports it is not processing.
        if (!viewModel.isProcessing()) viewModel.submit()
    }

    private fun updatePayButtonEnabled() {
        buttonPay.isEnabled = canPay && !loading
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory = RefillFactoryProvider.createFactory()
        // The view model is requested as LewisRefillFragmentViewModelImpl, so the cast when adding
        // the lifecycle observer matches the type that was created.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(LewisRefillFragmentViewModelImpl::class.java)

        lifecycle.addObserver(viewModel as LewisRefillFragmentViewModelImpl)
    }

    override fun onResume() {
        super.onResume()
        // onStart runs on every resume, not once, so returning to the screen repeats it.
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()

        textViewTitlePayDesc = view.findViewById(Ids.paySdkLewisTitlePayDescription)
        progressBar = view.findViewById(Ids.paySdkLewisProgressBarPay)
        paymentToolView = view.findViewById(Ids.paySdkLewisPaymentTool)
        buttonPay = view.findViewById(Ids.paySdkLewisUiButtonPay)
        buttonPayContainer = view.findViewById(Ids.paySdkLewisBottomContainer)
        amountView = view.findViewById(Ids.paySdkLewisUiAmountView)
        titleView = view.findViewById(Ids.paySdkLewisUiTitle)
        textViewAgreement = view.findViewById(Ids.paySdkLewisTextViewAgreement)
        recyclerViewPreparedAmounts = view.findViewById(Ids.paySdkLewisPreparedAmountRecyclerView)
        // A tapped preset is passed as the amount text; the second callback argument is ignored.
        recyclerViewPreparedAmounts.onItemClick = { amount, _ ->

            viewModel.setAmountText(amount)
        }
        // Seven fixed preset amounts, from 2000 up to 15000.
        recyclerViewPreparedAmounts.setPreparedAmounts(
            arrayListOf(2000, 3000, 5000, 7000, 10000, 12000, 15000)
        )

        setupTitle()

        bindPayButton()

        // Every view lookup above must finish before these calls, because the observers and
        // callbacks read the lateinit view fields.
        observeCanPay()
        observeLoading()
        observeErrorMessage()
        observePaymentTool()

        observeAmountInput()
        observeTitleDesc()

        observePaymentResult()

        // Tapping the agreement calls onCancel first, then opens a document through ACTION_VIEW in
        // whatever app handles the link.
        textViewAgreement.setOnClickListener {
            viewModel.onCancel()
            val pdfIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://static.provider.example/uploadmsk/contents/1655/soglashenie_easy_pay.pdf?_ga=1.125490114.915762629.1465198111")
            )
            requireActivity().startActivity(pdfIntent)
        }
    }

    companion object

}
