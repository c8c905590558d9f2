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
import miretro.Dimens
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ru.telvolin.design.Button
import ru.telvolin.design.ErrorSnackbarBuilder
import ru.telvolin.paysdk.presentation.pay.lewis.LewisRefillFragmentViewModelImpl
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextAmountInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitPaymentToolsView
import ru.telvolin.paysdkuikit.prepared.PaySdkUiKitPreparedAmountRecycler
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ui.click.setOnSingleClickListener
import ui.dialog.ResourceTitleDialog

class LewisRefillFragment : BaseFragment(LayoutIds.fragment_lewis_refill) {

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

    private var canPay: Boolean = false
    private var loading: Boolean = false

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

        observeLiveData(viewModel.amountError) { message -> setPayButtonText(message) }
    }

    private fun observePaymentResult() {
        observeLiveData(viewModel.feeInfo) {
            val resultIntent = Intent().apply {
                putExtra("paySdkResultMessage", it)
            }
            requireActivity().setResult(399, resultIntent)
            requireActivity().finish()
        }
    }

    /**
     * Observes amount values and wires the amount input callbacks
     */
    private fun observeAmountInput() {
        observeLiveData(viewModel.currency) { amountView.setAmount(it) }
        observeLiveData(viewModel.amountValue) { amount ->
            amountView.setAmount(amount.toString())
        }

        amountView.setOnAmountChanged { amountText -> viewModel.setAmount(amountText) }
        amountView.setEditIsFocused { recyclerViewPreparedAmounts.visibility = View.VISIBLE }

        amountView.setOnExceededLimit { _, isExceededLowerLimit, isExceededUpperLimit ->
            viewModel.updateLimits(isExceededLowerLimit, isExceededUpperLimit)
        }

        amountView.setOnFocusChange { hasFocus -> if (!hasFocus) viewModel.retry() }
    }

    private fun observeErrorMessage() {
        observeLiveData(viewModel.warning) { message ->
            ErrorSnackbarBuilder(requireView())
                .withMarginBottom(requireContext().getResources().getDimension(Dimens.snackbar_margin_bottom).toInt())
                .withMessage(message.getErrorMessage())
                .show().present()
        }
    }

    private fun observeCanPay() {
        observeLiveData(viewModel.isLimitReached) { isReached ->
            canPay = isReached
            updatePayButtonEnabled()
        }
    }

    private fun observePaymentTool() {
        observeLiveData(viewModel.paymentLimits) { paySdkConfig ->
            setVisibleOrGone(buttonPayContainer, true)
            paymentToolView.updateSinglePaymentMode(paySdkConfig.isSinglePaymentTool)
            paymentToolView.setCardTitle(getString(Strings.payment_tool_card_title))
            paymentToolView.setPaymentToolInfo(
                ImageTextItem(
                    getString(Strings.pay_sdk_spb_title),
                    getString(Strings.pay_sdk_spb_subtitle),
                    null,
                    Colors.payment_tool_info_color,
                )
            )
        }
    }

    private fun observeLoading() {
        observeLiveData(viewModel.isSubmitEnabled) { isProcessState ->
            setVisibleOrGone(progressBar, isProcessState)
            setVisibleOrGone(paymentToolView, !isProcessState)
            setVisibleOrGone(amountView, true)
        }

        observeLiveData(viewModel.isLoading) { value ->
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
        observeLiveData(viewModel.amountConfig) { config ->
            amountView.setLimits(config.minLimits, config.maxLimits)
            textViewTitlePayDesc.setText(config.title)
        }

        observeLiveData(viewModel.paymentState) { paymentState ->
            setAgreementText(paymentState)
        }
    }

    private fun setupTitle() {
        titleView.setTitleType(ResourceTitleDialog(Strings.pay_sdk_lewis_refill_title))
        titleView.setOnBackPressed { viewModel.isProcessing() }
        titleView.setOnClosePressed { viewModel.submit() }
    }

    private fun setPayButtonText(resId: Int) {
        val text = getString(resId)
        buttonPay.setText(text)
        textViewAgreement.text = spannedFormatter.buildAgreementText(requireContext(), text)
    }

    private fun setAgreementText(paymentState: PayTextLinksState) {
        val text = if (paymentState.isAgreementVisited) AgreementTexts.agreement_visited else AgreementTexts.agreement_default
        spannedFormatter.buildLatestAgreementText(requireContext(), text)?.let { textViewAgreement.text = it }
    }

    override fun onBackPressed() {
        if (!viewModel.isProcessing()) viewModel.submit()
    }

    private fun updatePayButtonEnabled() {
        buttonPay.isEnabled = canPay && !loading
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory = RefillFactoryProvider.instance.createFactory()
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(LewisRefillFragmentViewModelImpl::class.java)

        lifecycle.addObserver(viewModel as LewisRefillFragmentViewModelImpl)
    }

    override fun onResume() {
        super.onResume()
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
        recyclerViewPreparedAmounts.setOnItemClick { amount, _ ->
            viewModel.setAmountText(amount)
        }
        recyclerViewPreparedAmounts.setPreparedAmounts(
            arrayListOf(2000, 3000, 5000, 7000, 10000, 12000, 15000)
        )

        setupTitle()

        bindPayButton()

        observeCanPay()
        observeLoading()
        observeErrorMessage()
        observePaymentTool()

        observeAmountInput()
        observeTitleDesc()

        observePaymentResult()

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
