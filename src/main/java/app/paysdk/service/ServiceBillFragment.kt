/*
 * Shows a screen where a bill value is typed and a service is picked from a list, all driven by a
 * ServiceBillViewModel. onCreate builds the view model through a factory fed with PaySdk.obtain()
 * dependencies and attaches it to the fragment lifecycle. onViewCreated binds views, installs the
 * adapter and subscribes to the view model's LiveData, and onResume calls onStart and focuses the
 * input. Android's callback order creates the view model before views are bound, and binds the
 * views before onResume uses them.
 */
package app.paysdk.service

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.livedata.setVisibleOrGone
import app.livedata.showKeyboard
import app.model.service.ServiceList
import app.ui.services.ServicesAdapter
import payment.ui.utils.getErrorMessage
import payment9.RefillServicesRepository
import payment9.ServiceInfoResolver
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.service.ServiceBillFragmentViewModelImpl
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextBillInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitEmptyView
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ui.base.BaseFragment
import ui.dialog.ResourceMessageDialog

internal class ServiceBillFragment : BaseFragment(LayoutIds.fragmentServiceBill) {
    /**
     * Always true, since back is handled here by clearing input rather than leaving the screen.
     */
    val isBackHandled = true
    private lateinit var viewModel: ServiceBillViewModel

    private lateinit var titleView: PaySdkUIKitViewTitle

    private lateinit var editTextBill: PaySdkUIKitEditTextBillInputView
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: PaySdkUIKitEmptyView
    private lateinit var adapterSimpleItem: ServicesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the provider returns the same instance while the fragment's
        // ViewModelStore lives and uses the factory only on first creation.
        viewModel = ViewModelProvider(
            this,
            ServiceViewModelFactoryProvider.createFactory(
                simpleServicesUseCase = RefillServicesRepository(
                    paySdkCoreRepository = PaySdk.obtain().analytics,
                    shareDataRepository = PaySdk.obtain().paymentManager
                ),
                analyticsUseCase = PaySdk.obtain().component,
                servicesDescriptionInfoUseCase = ServiceInfoResolver(shareDataRepository = PaySdk.obtain().paymentManager),
                metricPushEvent = PaySdk.obtain().storage
            )
        )[ServiceBillFragmentViewModelImpl::class.java]
        // The provider yields the Impl class, which is registered as a lifecycle observer, while
        // the field itself is typed as the interface.
        lifecycle.addObserver(viewModel as ServiceBillFragmentViewModelImpl)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after onViewCreated has set the lateinit editTextBill.
        viewModel.onStart()
        editTextBill.showKeyboard()
        editTextBill.requestBillFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()

        titleView = view.findViewById(Ids.paySdkRefillUiTitle)

        editTextBill = view.findViewById(Ids.paySdkRefillUiBillEditText)
        emptyView = view.findViewById(Ids.paySdkRefillEmptyView)
        recyclerView = view.findViewById(Ids.paySdkRefillUiSimpleBillRecycler)

        recyclerView.run {
            layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Tapping a row hands that row's item to the view model.
            adapterSimpleItem = ServicesAdapter {
                viewModel.onServiceSelected(it)
            }
            adapter = adapterSimpleItem
        }

        observeServices()
        observeEditEnabled()
        setupBillInput()
        observeState()
        setupEmptyView()
        setupTitle()
    }

    private fun setupBillInput() {
        editTextBill.setTopText(getString(Strings.billInputTitle))
        editTextBill.setDefaultBottomText(getString(Strings.billBottomText))

        // Two-way binding: typed text goes to the view model, and each emitted bill is written
        // back into the field.
        editTextBill.onBillChanged = { viewModel.onBillChanged(it) }

        viewModel.readBill().observeLiveData {
            editTextBill.setBill(it)
        }
    }

    private fun setupEmptyView() {
        emptyView.onButtonEmptyViewClicked = {
            viewModel.onRetry()
        }
        emptyView.setButtonText(text = getString(Strings.pay_sdk_refill_error_button_retry))
    }

    private fun observeState() {
        viewModel.isEmptyVisible().observeLiveData {
            emptyView.setVisibleOrGone(it)
        }

        viewModel.readEmptyTitle().observeLiveData {
            emptyView.setText(it.getErrorMessage())
        }

        viewModel.readBillError().observeLiveData {
            editTextBill.setError(it.getErrorMessage())
        }

        viewModel.isClearVisible().observeLiveData {
            // The clear-visibility flag drives the input's valid state.
            editTextBill.setValid(it)
        }
    }

    private fun observeEditEnabled() {
        viewModel.readIsEditEnabled().observeLiveData {
            // A true value hides the service list and puts the input in progress; false shows the
            // list again.
            recyclerView.setVisibleOrGone(!it)
            editTextBill.setInProgress(it)
        }
    }

    private fun observeServices() {
        viewModel.readServices().observeLiveData {
            showServices(it)
        }
    }

    private fun setupTitle() {
        titleView.setTitleType(ResourceMessageDialog(Strings.serviceBillTitle))
        // Closing notifies the view model first, then finishes the whole host activity, not just
        // this fragment.
        titleView.onClosePressed = {
            viewModel.close()
            requireActivity().finish()
        }

        titleView.onBackPressed = { onBackPressed() }
    }

    /**
     * Back empties the typed bill and resets view model state instead of popping the screen.
     */
    override fun onBackPressed() {
        editTextBill.setBill("")
        viewModel.clear()
    }

    private fun showServices(services: ServiceList) {
        // Only the inner services list reaches the adapter.
        adapterSimpleItem.setItems(services.services)

    }

    companion object

}
