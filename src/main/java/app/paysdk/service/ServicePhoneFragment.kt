/*
 * Runs a screen where the user types a phone number and picks a service from a list, with a view
 * model built from PaySdk dependencies. onCreate gets or reuses the view model and attaches it to
 * the fragment lifecycle. onViewCreated finds the views, sets up the list and registers observers.
 * User actions (phone text, service tap, retry, close, back) go to the view model, and its
 * LiveData values flow back into the input, list and empty view.
 */
package app.paysdk.service

import app.ui.services.ServicesAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseFragment
import app.model.service.ServiceList
import payment9.RefillServicesRepository
import payment9.ServiceInfoResolver
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.service.ServicePhoneFragmentViewModelImpl
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextPhoneInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitEmptyView
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ui.dialog.ResourceMessageDialog
import payment.ui.utils.getErrorMessage
import app.livedata.setVisibleOrGone
import app.livedata.showKeyboard

class ServicePhoneFragment : BaseFragment(LayoutIds.pay_sdk_service_phone_fragment) {

    /**
     * Typed as the interface, but the instance is the impl class obtained in onCreate.
     */
    private lateinit var viewModel: ServicePhoneViewModel
    private lateinit var editTextPhone: PaySdkUIKitEditTextPhoneInputView
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: PaySdkUIKitEmptyView
    /**
     * Kept so updateServices can push new lists straight to the adapter.
     */
    private lateinit var adapterSimpleItem: ServicesAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProvider returns the instance already held for this fragment if there is one,
        // so the factory and the repository and resolver passed to it only matter on first
        // creation.
        viewModel = ViewModelProvider(
            this,
            ServiceViewModelFactoryProvider.createFactory(
                RefillServicesRepository(PaySdk.obtain().analytics, PaySdk.obtain().paymentManager),
                PaySdk.obtain().component,
                ServiceInfoResolver(PaySdk.obtain().paymentManager),
                PaySdk.obtain().storage,
            ),
        )[ServicePhoneFragmentViewModelImpl::class.java]
        // The cast to the impl is needed because the interface is not a lifecycle observer; after
        // this, the view model receives the fragment's lifecycle events.
        lifecycle.addObserver(viewModel as ServicePhoneFragmentViewModelImpl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()

        titleView = view.findViewById(Ids.paySdkRefillUiTitle)
        editTextPhone = view.findViewById(Ids.paySdkMtsPayPhoneInput)
        recyclerView = view.findViewById(Ids.paySdkRefillUiSimplePhoneRecycler)
        // Vertical, non-reversed list; each tapped item's params go to onServiceSelected.
        with(recyclerView) {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapterSimpleItem = ServicesAdapter(
                onItemClick = {
                    viewModel.onServiceSelected(it)
                },
            )
            adapter = adapterSimpleItem
        }
        emptyView = view.findViewById(Ids.paySdkRefillEmptyView)

        // Every view field is assigned above before any observer is registered, because each
        // observer writes to a lateinit field and would throw if it ran before that field was set.
        setupPhoneInput()
        observeServices()
        observeLoading()
        observeViewModel()
        setupEmptyView()
        setupTitle()
    }

    private fun setupEmptyView() {
        with(emptyView) {
            // The empty view doubles as an error state whose button asks the view model to load
            // again.
            onButtonEmptyViewClicked = {
                viewModel.retry()
            }
            setButtonText(getString(Strings.pay_sdk_refill_error_button_retry))
        }
    }

    private fun observeViewModel() {
        viewModel.isEmpty.observeLiveData {
            emptyView.setVisibleOrGone(it)
        }
        viewModel.emptyText.observeLiveData {
            // Error models are turned into display text before they are shown.
            emptyView.setText(it.getErrorMessage())
        }
        viewModel.phoneError.observeLiveData {
            editTextPhone.setError(it.getErrorMessage())
        }
    }

    private fun setupPhoneInput() {
        editTextPhone.setTopText(
            getString(Strings.pay_sdk_service_fragment_phone_label),
        )
        with(editTextPhone) {
            setDefaultBottomText(getString(Strings.pay_sdk_service_fragment_phone_bottom_text))
            // Each edit goes to the view model, which can send normalized text back through phone
            // into setPhone.
            onPhoneChanged = {
                viewModel.inputPhone(it)
            }
        }
        viewModel.phone.observeLiveData {
            editTextPhone.setPhone(it)
        }
        viewModel.isPhoneEnabled.observeLiveData {
            editTextPhone.setValid(it)
        }
    }

    private fun observeLoading() {
        // A true value hides the list and shows progress in the input; false shows the list and
        // stops the progress.
        viewModel.isLoading.observeLiveData {
            recyclerView.setVisibleOrGone(!it)
            editTextPhone.setInProgress(it)
        }
    }

    private fun observeServices() {
        viewModel.services.observeLiveData {
            updateServices(it)
        }
    }

    private fun setupTitle() {
        titleView.setTitleType(ResourceMessageDialog(Strings.pay_sdk_service_fragment_title))
        // The view model is told first, then the host activity is finished, which closes the whole
        // flow rather than only this fragment.
        titleView.onClosePressed = {
            viewModel.close()
            requireActivity().finish()
        }
        // The title's back arrow reuses the same clear-and-reset logic as the system back action.
        titleView.onBackPressed = {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, and the keyboard is then requested for the
        // phone field.
        viewModel.onStart()
        editTextPhone.showKeyboard()
        editTextPhone.focusInput()
    }

    private fun updateServices(services: ServiceList) {
        adapterSimpleItem.setItems(items = services.services)
    }

    /**
     * Back clears the typed number and resets the view model instead of leaving the screen.
     */
    override fun onBackPressed() {
        editTextPhone.setPhone("")
        viewModel.reset()
    }

    /**
     * Always returns true.
     */
    fun isBackHandled(): Boolean {

        return true
    }
}
