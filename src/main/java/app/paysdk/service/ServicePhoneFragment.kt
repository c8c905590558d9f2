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
import utils.getErrorMessage
import views.setVisibleOrGone
import views.showKeyboard

class ServicePhoneFragment : BaseFragment(LayoutIds.pay_sdk_service_phone_fragment) {

    private lateinit var viewModel: ServicePhoneViewModel
    private lateinit var editTextPhone: PaySdkUIKitEditTextPhoneInputView
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: PaySdkUIKitEmptyView
    private lateinit var adapterSimpleItem: ServicesAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(
            this,
            ServiceViewModelFactoryProvider.createFactory(
                RefillServicesRepository(PaySdk.get().analytics, PaySdk.get().paymentManager),
                PaySdk.get().component,
                ServiceInfoResolver(PaySdk.get().paymentManager),
                PaySdk.get().storage,
            ),
        )[ServicePhoneFragmentViewModelImpl::class.java]
        lifecycle.addObserver(viewModel as ServicePhoneFragmentViewModelImpl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()

        titleView = view.findViewById(Ids.paySdkRefillUiTitle)
        editTextPhone = view.findViewById(Ids.paySdkMtsPayPhoneInput)
        recyclerView = view.findViewById(Ids.paySdkRefillUiSimplePhoneRecycler)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapterSimpleItem = ServicesAdapter(
                onServiceSelected = {
                    viewModel.onServiceSelected(it)
                },
            )
            adapter = adapterSimpleItem
        }
        emptyView = view.findViewById(Ids.paySdkRefillEmptyView)

        setupPhoneInput()
        observeServices()
        observeLoading()
        observeViewModel()
        setupEmptyView()
        setupTitle()
    }

    private fun setupEmptyView() {
        with(emptyView) {
            setOnButtonEmptyViewClicked {
                viewModel.retry()
            }
            setButtonText(getString(Strings.pay_sdk_refill_error_button_retry))
        }
    }

    private fun observeViewModel() {
        observeLiveData(viewModel.isEmpty) {
            emptyView.setVisibleOrGone(it)
        }
        observeLiveData(viewModel.emptyText) {
            emptyView.setText(getErrorMessage(it))
        }
        observeLiveData(viewModel.phoneError) {
            editTextPhone.setError(getErrorMessage(it))
        }
    }

    private fun setupPhoneInput() {
        editTextPhone.setInputTitle(
            getString(Strings.pay_sdk_service_fragment_phone_label),
        )
        with(editTextPhone) {
            setDefaultBottomText(getString(Strings.pay_sdk_service_fragment_phone_bottom_text))
            setOnPhoneChanged {
                viewModel.inputPhone(it)
            }
        }
        observeLiveData(viewModel.phone) {
            editTextPhone.setPhone(it)
        }
        observeLiveData(viewModel.isPhoneEnabled) {
            editTextPhone.setValid(it)
        }
    }

    private fun observeLoading() {
        observeLiveData(viewModel.isLoading) {
            recyclerView.setVisibleOrGone(!it)
            editTextPhone.setInProgress(it)
        }
    }

    private fun observeServices() {
        observeLiveData(viewModel.services) {
            updateServices(it)
        }
    }

    private fun setupTitle() {
        titleView.setTitleType(ResourceMessageDialog(Strings.pay_sdk_service_fragment_title))
        titleView.setOnClosePressed {
            viewModel.close()
            requireActivity().finish()
        }
        titleView.setOnBackPressed {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
        showKeyboard(editTextPhone)
        editTextPhone.requestInputFocus()
    }

    private fun updateServices(services: ServiceList) {
        adapterSimpleItem.setItems(items = services.services)
    }

    override fun onBackPressed() {
        editTextPhone.setPhone("")
        viewModel.reset()
    }

    override fun isBackHandled(): Boolean {
        return true
    }
}
