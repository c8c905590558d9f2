/*
 * Shows the bank list for an SBP payment and hands the chosen bank's link to an external app. The
 * view model supplies banks, busy flags, errors and the URL to open. The fragment turns those into
 * list updates, disabled rows, snackbars and activity launches. The view model must exist before
 * any view callback, so it is created in onCreate; onViewCreated wires observers and onResume
 * restarts the view model. The result of launching the bank app is reported back through
 * observeSbpState.
 */
package sbp

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bank.BankUrlInfo
import app.banks.ui.BankListAdapter
import ui.base.BaseFragment
import ui.dialog.ResourceMessageDialog
import app.link.ImageLink
import app.livedata.setVisibleOrGone
import payment3.BankAppOpenResult
import paysdk.R
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.presentation.sbp.pay.SBPPayFragmentViewModelImpl
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import payment.ui.utils.createBrowserIntent
import payment.ui.utils.getErrorMessage
import payment.ui.utils.setBrowsableWebIntent

class SbpPayFragment : BaseFragment(R.layout.pay_sdk_fragment_sbp_pay) {

    private lateinit var titleView: PaySdkUIKitViewTitle
    /**
     * Built in onCreate and cast to SBPPayFragmentViewModelImpl, so the factory must produce that
     * class.
     */
    private lateinit var viewModel: SbpPayViewModel
    private lateinit var recyclerView: RecyclerView
    /**
     * Replaced each time a new bank list arrives.
     */
    private lateinit var itemAdapter: BankListAdapter
    private lateinit var progressBar: ProgressBar

    @SuppressLint("QueryPermissionsNeeded")
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user comes back from the bank app that
        // openAction launched.
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        titleView = view.findViewById(R.id.paySdkRefillUiTitle)
        progressBar = view.findViewById(R.id.paySdkProgressBarSbpPay)
        recyclerView = view.findViewById(R.id.paySdkMtsPayRecyclerBanks)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        setupTitle()
        observeViewModel()
        observeBanks()
    }

    private fun setupTitle() {
        titleView.setTitleType(ResourceMessageDialog(R.string.paySdkSbpPayTitle))
        // Back in the title only resets the view model. Close confirms first and then finishes the
        // whole activity.
        titleView.onBackPressed = {
            viewModel.reset()
        }
        titleView.onClosePressed = {
            viewModel.confirm()
            requireActivity().finish()
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            isBankListVisible.observeLiveData {
                // The progress bar visibility follows isBankListVisible directly.
                progressBar.setVisibleOrGone(it)
            }
            screenState.observeLiveData {
                openAction(it)
            }
            // Both busy flags drive the same rows, so whichever emits last decides whether they
            // are enabled.
            isBankProcessing.observeLiveData {
                setInProgress(it)
            }
            isProcessing.observeLiveData {
                setInProgress(it)
            }

            // Every payment result is shown as an error snackbar, lifted by the configured bottom
            // margin.
            paymentResult.observeLiveData {
                CustomSnackbar.ErrorSnackbarBuilder(requireView())
                    .withMarginBottom(
                        marginBottom = requireContext().resources.getDimension(R.dimen.paySdkSnackbarMarginBottom).toInt(),
                    )
                    .withMessage(it.getErrorMessage())
                    .show()
            }
        }
    }

    private fun setInProgress(inProgress: Boolean) {
        // Only rows currently attached to the RecyclerView are toggled.
        repeat(recyclerView.childCount) { index ->
            recyclerView.getChildAt(index).isEnabled = !inProgress
        }
        if (!inProgress) {
            // Rebinding after work ends restores the rows' normal state.
            itemAdapter.refresh()
        }
    }

    private fun observeBanks() {
        viewModel.banks.observeLiveData { showBanks(it) }
    }

    private fun showBanks(banks: List<ImageLink>) {
        // A new adapter is created per emission. Tapping a bank passes its URL to selectBank.
        itemAdapter = BankListAdapter { url -> viewModel.selectBank(url) }
        recyclerView.adapter = itemAdapter
        itemAdapter.setItems(banks)
    }

    private fun openAction(action: BankUrlInfo) {
        // Stays CANCELED unless the callback given to createBrowserIntent sets another value
        // before the result is reported.
        var flow = BankAppOpenResult.CANCELED
        try {
            requireActivity().startActivity(action.createBrowserIntent { flow = it })
            viewModel.observeSbpState(flow)
        } catch (e: ActivityNotFoundException) {
            // When no app handles the bank intent, the URL is opened as a browsable VIEW intent
            // with a web-browser selector, and OPEN_DEFAULT is reported instead.
            requireActivity().startActivity(
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(action.url)
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    selector = Intent().setBrowsableWebIntent()
                },
            )
            viewModel.observeSbpState(BankAppOpenResult.OPEN_DEFAULT)
        }
    }

    override fun onBackPressed() {
        // The system back button behaves the same as the title's back button.
        viewModel.reset()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            SbpPayViewModelFactoryHolder.createFactory(),
        )[SBPPayFragmentViewModelImpl::class.java]
        // Registering the view model as a lifecycle observer lets it receive this fragment's
        // lifecycle events.
        lifecycle.addObserver(viewModel as SBPPayFragmentViewModelImpl)
    }

    companion object
}
