/*
 * Shows the screen that starts a refill flow, with its loading, error and retry states, and drives
 * it through a view model built from payment SDK services. onAttach builds that view model and an
 * activity-scoped shared view model. onViewCreated binds the views and subscribes to the view
 * model's LiveData. onResume and the retry button both restart work through onStart. Closing, by
 * back press or by the title's close button, tells the view model first and then finishes the
 * whole activity.
 */
package refill

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ui.base.BaseFragment
import app.payment.ui.InfoContent
import ui.dialog.EmptyDialogMessage
import app.livedata.setVisibleOrGone
import app.progress.ProgressType
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.SharedViewModelImpl
import ru.telvolin.paysdk.presentation.init.SimpleInitFragmentViewModelImpl
import ru.telvolin.paysdkuikit.PaySdkUIKitErrorView
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import miretro.PaySharedViewModel
import shared.R
import miretro.SharedViewModelFactoryProvider
import payment9.MetricsPusherImpl
import payment9.PaySdkCoreGatewayImpl
import payment9.RefillServicesRepository
import payment9.ServiceInfoResolver
import payment9.SessionRepository2
import payment.ui.utils.getErrorMessage

class RefillInitFragment : BaseFragment(R.layout.refill_init) {

    companion object

    /**
     * Typed by the interface, though the instance fetched in onAttach is
     * SimpleInitFragmentViewModelImpl.
     */
    private lateinit var viewModel: RefillInitViewModel
    private lateinit var sharedViewModel: PaySharedViewModel
    private lateinit var viewProgress: ProgressBar
    private lateinit var imageViewLogo: ImageView
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var textViewProgressSubTitle: TextView
    private lateinit var errorView: PaySdkUIKitErrorView

    /**
     * Ends the whole host activity, not just this fragment, and onClose runs first so the view
     * model sees the close before teardown.
     */
    override fun onBackPressed() {
        viewModel.onClose()
        requireActivity().finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Wiring happens here in onAttach so that viewModel exists before onViewCreated and
        // onResume use it.
        val viewModelFactory = RefillInitViewModelFactoryProvider.createRefillViewModelFactory(
            repository = PaySdkCoreGatewayImpl(PaySdk.obtain().analytics, PaySdk.obtain().paymentManager),
            simpleServicesUseCase = RefillServicesRepository(PaySdk.obtain().analytics, PaySdk.obtain().paymentManager),
            sessionInfoUseCase = SessionRepository2(PaySdk.obtain().analytics, PaySdk.obtain().paymentManager),
            shareDataRepository = PaySdk.obtain().paymentManager,
            analyticsUseCase = PaySdk.obtain().component,
            servicesDescriptionInfoUseCase = ServiceInfoResolver(PaySdk.obtain().paymentManager),
            metricPushEvent = PaySdk.obtain().storage,
            sharedMetricsUseCase = MetricsPusherImpl(PaySdk.obtain().storage, PaySdk.obtain().paymentManager)
        )
        // Scoped to this fragment, so the same instance is returned for this fragment across
        // configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(SimpleInitFragmentViewModelImpl::class.java)

        // Scoped to the activity, so other fragments of the same activity get this same instance.
        sharedViewModel = ViewModelProvider(
            requireActivity(), SharedViewModelFactoryProvider.createViewModelFactory()
        ).get(SharedViewModelImpl::class.java)

        // The cast lets the view model receive this fragment's lifecycle events directly.
        lifecycle.addObserver(viewModel as SimpleInitFragmentViewModelImpl)
    }


    /**
     * Runs on every resume, so the view model's start logic reruns each time the screen returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        // Only on a fresh screen, so init is not requested again when the fragment is recreated
        // with saved state.
        if (savedInstanceState == null) {
            viewModel.onInitRequested()
        }
        viewProgress = view.findViewById(R.id.paySdkRefillProgressBar)
        imageViewLogo = view.findViewById(R.id.paySdkImageViewLogo)
        titleView = view.findViewById(R.id.paySdkRefillUiTitle)
        textViewProgressSubTitle = view.findViewById(R.id.paySdkMtsPayTextViewSubTitle)
        errorView = view.findViewById(R.id.paySdkRefillFullScreenErrorView)

        titleView.onClosePressed = {
            viewModel.onClose()
            requireActivity().finish()
        }

        // Views are looked up first because the observers and callbacks below write to them.
        observeLoadingState()
        observeViewState()
        setupErrorRetry()
        observeRefillLoaded()
        setupTitle()
    }

    private fun setupErrorRetry() {
        // Retry reuses the same onStart entry point as onResume.
        errorView.onButtonTopClicked = {
            viewModel.onStart()
        }
    }

    private fun observeLoadingState() {
        viewModel.progressState.observeLiveData {
            // For example, LOAD_SESSION with inProgress true shows the subtitle, AUTH always hides
            // it, and any other type leaves it as it was.
            when (it.progressType) {
                ProgressType.AUTH -> textViewProgressSubTitle.setVisibleOrGone(false)
                ProgressType.LOAD_SESSION -> textViewProgressSubTitle.setVisibleOrGone(it.inProgress)
                else -> {
                }
            }
            // The progress bar and logo show together, and only while inProgress is true.
            viewProgress.setVisibleOrGone(it.inProgress)
            imageViewLogo.setVisibleOrGone(it.inProgress)
        }
    }

    private fun observeViewState() {
        viewModel.errorMessage.observeLiveData {
            CustomSnackbar.ErrorSnackbarBuilder(requireView())
                .withMessage(it.getErrorMessage())
                .show()
                .show()
        }

        viewModel.errorVisibility.observeLiveData {
            errorView.setVisibleOrGone(it)
        }

        // The body text is the error's own message, then ". ", then the fixed description string.
        viewModel.fullScreenError.observeLiveData {
            errorView.bind(
                InfoContent(
                    getString(R.string.pay_sdk_refill_error_title),
                    it.getErrorMessage() + ". " + requireContext().getString(R.string.payRefillErrorDescription),
                    getString(R.string.pay_sdk_refill_error_button_retry)
                )
            )
        }
    }

    private fun observeRefillLoaded() {
        viewModel.refillLoaded.observeLiveData {
        }
    }

    private fun setupTitle() {
        titleView.setTitleType(EmptyDialogMessage())
    }
}
