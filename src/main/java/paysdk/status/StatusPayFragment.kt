/*
 * Shows a payment status screen with a title bar, a return button and, when the device has a
 * default SMS app, a button that opens it. A view model from a fragment-scoped provider drives the
 * screen. It is also registered as a lifecycle observer, and onResume calls its onStart. Back,
 * return and close actions go to onCancel, onReturn and onClose. Each screenState value shows as
 * an error snackbar. Each resultEvents value is sent back to the host activity as its result, and
 * the activity then finishes. The lateinit views are set only in onViewCreated, so the helpers
 * that use them must run after that.
 */
package paysdk.status

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Telephony
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.ContextCompat as DrawableCompat
import payment.ui.utils.getErrorMessage
import ru.telvolin.design.Button
import ru.telvolin.design.ButtonSize
import ru.telvolin.design.ButtonVariant
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.presentation.status.StatusPayFragmentViewModelImpl
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import miretro.Colors
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ui.base.BaseFragment
import ui.dialog.ResourceMessageDialog

class StatusPayFragment : BaseFragment(LayoutIds.statusPayFragment) {

    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var buttonReturn: Button
    private lateinit var buttonContainer: ViewGroup
    private lateinit var viewModel: StatusPayViewModel


    override fun onBackPressed() {
        viewModel.onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is scoped to this fragment, so the same view model instance is kept across
        // configuration changes.
        viewModel = ViewModelProvider(
            this,
            StatusPayViewModelFactoryProvider.createFactory()
        )[StatusPayFragmentViewModelImpl::class.java]
        // The cast holds because the provider was asked for exactly this implementation class.
        lifecycle.addObserver(viewModel as StatusPayFragmentViewModelImpl)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including a return from the SMS app opened below, so onStart
        // may be called more than once.
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        titleView = view.findViewById(Ids.paySdkRefillUiTitle)
        buttonReturn = view.findViewById(Ids.paySdkMtsPayButtonBottom)
        buttonContainer = view.findViewById(Ids.paySdkSbpButtonContainer)
        setupTitle()
        bindReturnButton()
        observeStatusMessages()
        observeResult()
        addSmsAppButton()
    }

    private fun addSmsAppButton() {
        // Clearing the container first leaves at most one SMS button when the view is created
        // again.
        buttonContainer.removeAllViews()
        val defaultSmsPackage =
            Telephony.Sms.getDefaultSmsPackage(requireActivity())
        // With no default SMS app the package is null or empty, so no button is added and the
        // container stays empty.
        if (!defaultSmsPackage.isNullOrEmpty()) {
            val context = requireContext()
            val button = Button(context).apply {
                typeState = ButtonVariant.GHOST
                text = getString(Strings.openSmsApp)
                leftDrawable = DrawableCompat.getDrawable(
                    requireContext(),
                    Colors.smsAppIcon
                )
                heightState = ButtonSize.MEDIUM
            }
            buttonContainer.addView(button)
            button.setOnClickListener { view -> openSmsApp(defaultSmsPackage, view) }
        }
    }

    private fun openSmsApp(packageName: String, view: View) {
        try {
            // getLaunchIntentForPackage can return null, and the elvis return then leaves without
            // starting anything.
            requireActivity().startActivity(
                requireActivity().packageManager.getLaunchIntentForPackage(
                    packageName
                ) ?: return
            )
        } catch (e1: ActivityNotFoundException) {
            e1.printStackTrace()
        }
    }

    private fun bindReturnButton() {
        buttonReturn.setOnClickListener { view ->
            onReturnClicked(view)
        }
    }

    private fun onReturnClicked(view: View) {
        viewModel.onReturn()
    }

    private fun observeResult() {
        viewModel.resultEvents.observeLiveData {
            requireActivity().apply {
                // Result code 399 carries the emitted value under "paySdkResultMessage", and
                // finish closes the host activity straight after.
                setResult(
                    399, Intent().apply {
                        putExtra("paySdkResultMessage", it)
                    }
                )
                finish()
            }
        }
    }

    private fun observeStatusMessages() {
        viewModel.screenState.observeLiveData {
            val view = requireView()
            // The snackbar is anchored to the fragment's root view, which requireView needs to
            // exist when the value arrives.
            CustomSnackbar.ErrorSnackbarBuilder(view)
                .withMessage(it.getErrorMessage())
                .show()
        }
    }

    private fun setupTitle() {
        titleView.setTitleType(ResourceMessageDialog(Strings.statusPayTitle))
        // The title's back arrow cancels the same way as the system back press.
        titleView.onBackPressed = {
            viewModel.onCancel()
        }
        titleView.onClosePressed = {
            requireActivity().finish()
            viewModel.onClose()
        }
    }

    companion object
}
