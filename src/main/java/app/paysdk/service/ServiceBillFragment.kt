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
import titles.TitleType
import ui.base.BaseFragment

internal class ServiceBillFragment : BaseFragment(LayoutIds.fragmentServiceBill) {
    override val isBackHandled = true
    private lateinit var viewModel: ServiceBillViewModel

    private lateinit var titleView: PaySdkUIKitViewTitle

    private lateinit var editTextBill: PaySdkUIKitEditTextBillInputView
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: PaySdkUIKitEmptyView
    private lateinit var adapterSimpleItem: ServicesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            ServiceViewModelFactoryProvider.createFactory(
                servicesRepository = RefillServicesRepository(
                    analytics = PaySdk.obtain().analytics,
                    paymentManager = PaySdk.obtain().paymentManager
                ),
                component = PaySdk.obtain().component,
                infoResolver = ServiceInfoResolver(paymentManager = PaySdk.obtain().paymentManager),
                storage = PaySdk.obtain().storage
            )
        )[ServiceBillFragmentViewModelImpl::class.java]
        lifecycle.addObserver(viewModel as ServiceBillFragmentViewModelImpl)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
        showKeyboard(editTextBill)
        editTextBill.focusInput()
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
        editTextBill.setTitle(getString(Strings.billInputTitle))
        editTextBill.setDefaultBottomText(getString(Strings.billBottomText))

        editTextBill.setOnBillChanged { viewModel.onBillChanged(it) }

        observeLiveData(viewModel.readBill()) {
            editTextBill.setBill(it)
        }
    }

    private fun setupEmptyView() {
        emptyView.setOnButtonEmptyViewClicked {
            viewModel.onRetry()
        }
        emptyView.setButtonText(buttonTitle = getString(Strings.refillErrorButtonRetry))
    }

    private fun observeState() {
        observeLiveData(viewModel.isEmptyVisible()) {
            emptyView.setVisibleOrGone(it)
        }

        observeLiveData(viewModel.readEmptyTitle()) {
            emptyView.setText(getErrorMessage(it))
        }

        observeLiveData(viewModel.readBillError()) {
            editTextBill.setError(getErrorMessage(it))
        }

        observeLiveData(viewModel.isClearVisible()) {
            editTextBill.setClearVisible(it)
        }
    }

    private fun observeEditEnabled() {
        observeLiveData(viewModel.readIsEditEnabled()) {
            recyclerView.setVisibleOrGone(!it)
            editTextBill.setEditEnabled(it)
        }
    }

    private fun observeServices() {
        observeLiveData(viewModel.readServices()) {
            showServices(it)
        }
    }

    private fun setupTitle() {
        titleView.setTitleType(TitleType.InnerNext(Strings.serviceBillTitle))
        titleView.setOnClosePressed {
            viewModel.close()
            requireActivity().finish()
        }

        titleView.setOnBackPressed { onBackPressed() }
    }

    override fun onBackPressed() {
        editTextBill.setBill("")
        viewModel.clear()
    }

    private fun showServices(services: ServiceList) {
        adapterSimpleItem.items = services.services
    }

    companion object

}
