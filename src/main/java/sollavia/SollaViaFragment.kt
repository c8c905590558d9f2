/*
 * Hosts the 3-D Secure payment confirmation screen inside a web view and hands its events to a
 * view model built from PaySdk dependencies. Web view callbacks flow into view model commands, and
 * the view model's LiveData streams flow back to toggle the web view, progress bar and 3DS2 texts,
 * push confirmation data or challenges into the web view, show snackbars and finish the activity
 * with a result. The view model must exist before onViewCreated, because the callbacks and
 * observers set up there all dereference it.
 */
package sollavia

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ui.base.BaseFragment
import app.livedata.setVisibleOrGone
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ru.telvolin.design.CustomSnackbar.ErrorSnackbarBuilder
import ru.telvolin.design.CustomSnackbar.InfoSnackbarBuilder
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.sollavia.SollaViaFragmentViewModelImpl
import ru.telvolin.paysdk.presentation.sollavia.view.WebView3DSecure
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ui.dialog.ResourceMessageDialog
import payment9.AutoPaymentControllerImpl
import payment9.PaymentResultBuilder
import payment9.RefillCheckerImpl
import payment9.ThreeDsPaymentRepository
import payment.ui.utils.getErrorMessage

internal class SollaViaFragment : BaseFragment(LayoutIds.AGENT_REQUEST_FRAGMENT) {

    private lateinit var viewModel: SollaViaViewModel
    private var webView: WebView3DSecure? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var textViewTitleProceed3ds2: TextView
    private lateinit var textViewDescriptionProceed3ds2: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, ahead of onViewCreated, because the web view callbacks and LiveData
        // observers wired there all call into the view model.
        viewModel = getViewModel()
        // The cast holds because getViewModel always asks the provider for
        // SollaViaFragmentViewModelImpl; registering it lets that class follow this fragment's
        // lifecycle events.
        lifecycle.addObserver(viewModel as SollaViaFragmentViewModelImpl)
    }

    override fun onPause() {
        super.onPause()
        // The web view is nullable because it is only looked up in onViewCreated, so lifecycle
        // forwarding is skipped while it is unset.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        viewModel.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Web view state is written into the same bundle that onViewCreated later passes to
        // restoreState.
        webView?.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()

        webView = view.findViewById(Ids.WEB_VIEW)
        // Restores only on recreation; on a first launch the bundle is null and the web view
        // starts fresh.
        savedInstanceState?.let {
            webView?.restoreState(it)
        }
        progressBar = view.findViewById(Ids.PROGRESS)
        titleView = view.findViewById(Ids.TITLE_VIEW)
        textViewTitleProceed3ds2 = view.findViewById(Ids.TITLE)
        textViewDescriptionProceed3ds2 = view.findViewById(Ids.DESCRIPTION)

        bindWebViewCallbacks()
        setupTitleView()
        observeLoadingState()
        observeViewModel()
    }

    /**
     * System back and the title bar's back arrow both route to the same view model call.
     */
    override fun onBackPressed() {
        viewModel.onBackPressedInViewModel()
    }

    private fun bindWebViewCallbacks() {
        // Each web view event is turned into a view model call; onSuccess stores the confirm type
        // before confirmPayment runs, so that call happens after the type is set.
        webView?.let { view ->
            view.onSuccess = { inputType ->
                viewModel.setInputType(inputType)
                viewModel.confirmPayment()
            }
            view.onThreeDS2ParamsResult = { threeDS2Params ->
                viewModel.submitThreeDS2Params(threeDS2Params)
            }
            view.loadingState = {
                viewModel.setLoading(it)
            }
            // Leaves the same screen as showTitle emitting true: web view hidden, progress bar and
            // both 3DS2 texts shown.
            view.finish3DS = {
                webView?.setVisibleOrGone(false)
                progressBar.setVisibleOrGone(true)
                textViewTitleProceed3ds2.setVisibleOrGone(true)
                textViewDescriptionProceed3ds2.setVisibleOrGone(true)
            }
            view.onAcsUrlSend = {
                viewModel.onAcsUrlSent()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.result.observeLiveData {
            // The result message is handed back to the calling activity with result code 399
            requireActivity().setResult(
                399,
                Intent().apply {
                    putExtra("paySdkResultMessage", it)
                }
            )
            requireActivity().finish()
        }

        viewModel.errorMessage.observeLiveData {
            ErrorSnackbarBuilder(requireView()).withMessage(it.getErrorMessage()).show()
        }
    }

    private fun observeLoadingState() {
        // Web view and progress bar are shown as opposites, e.g. true hides the page and shows the
        // spinner; the 3DS2 texts are left as they are.
        viewModel.loading.observeLiveData {
            webView?.setVisibleOrGone(!it)
            progressBar.setVisibleOrGone(it)
        }
        viewModel.confirmationInfo.observeLiveData {
            webView?.setConfirmationInfo(it)
        }

        // The emitted Boolean is ignored; every emission makes the web view submit its
        // confirmation again.
        viewModel.reloadEvent.observeLiveData {
            webView?.submitConfirmation()
        }

        viewModel.acsParams.observeLiveData {
            // Each ChallengeRequest starts a challenge in the web view using its ACS URL and cReq
            // payload.
            webView?.startChallenge(it.acsUrl, it.cReq)
        }

        viewModel.showTitle.observeLiveData {
            webView?.setVisibleOrGone(!it)
            progressBar.setVisibleOrGone(it)
            textViewTitleProceed3ds2.setVisibleOrGone(it)
            textViewDescriptionProceed3ds2.setVisibleOrGone(it)
        }

        viewModel.errorMessage.observeLiveData {
            InfoSnackbarBuilder(requireView()).withMessage(it.getErrorMessage()).show()
        }

        viewModel.showDescription.observeLiveData {
            // True selects the 3DS confirmation description, false the ACS SMS description, in the
            // same text view.
            if (it) {
                textViewDescriptionProceed3ds2.setText(Strings.CONFIRM_3DS_DESCRIPTION)
            } else {
                textViewDescriptionProceed3ds2.setText(Strings.ACS_SMS_DESCRIPTION)
            }
        }
    }

    private fun setupTitleView() {
        titleView.setTitleType(ResourceMessageDialog(Strings.TITLE))

        // The title bar back arrow behaves like system back, while close cancels the payment and
        // then finishes the activity straight away, with no result set here.
        titleView.onBackPressed = {
            viewModel.onBackPressedInViewModel()
        }

        titleView.onClosePressed = {
            viewModel.cancelPayment()
            requireActivity().finish()
        }
    }

    private fun getViewModel(): SollaViaViewModel {
        // Every dependency is pulled from PaySdk.obtain(); because the provider is scoped to this
        // fragment, the factory only runs when no view model is stored for it yet.
        return ViewModelProvider(
            this,
            ViewModelFactoryProvider.createFactory(
                paymentConfirmUseCase = ThreeDsPaymentRepository(PaySdk.obtain().analytics, PaySdk.obtain().paymentManager),
                analyticsUseCase = PaySdk.obtain().component,
                successResultScreenVisible = RefillCheckerImpl(PaySdk.obtain().paymentManager),
                resultMessageUseCase = PaymentResultBuilder(PaySdk.obtain().paymentManager),
                autoPaymentRegisterUseCase = AutoPaymentControllerImpl(PaySdk.obtain().analytics, PaySdk.obtain().paymentManager),
                metricPushEvent = PaySdk.obtain().storage
            )
        ).get(SollaViaFragmentViewModelImpl::class.java)
    }

    companion object
}
