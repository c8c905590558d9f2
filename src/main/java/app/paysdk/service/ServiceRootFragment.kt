/*
 * Shows the services screen: a vertical list of accounts driven by a view model that a factory
 * builds from the shared PaySdk instance. The fragment observes three LiveData streams. The
 * account list is handed to the adapter, errors appear as snackbars, and the loading flag locks
 * the list. The title close button and the back press run the same steps: they notify the view
 * model and then finish the host activity. The view model is created in onCreate, before
 * onViewCreated reads it, so the lateinit property is set when the observers attach.
 */
package app.paysdk.service

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.services.AccountsAdapter
import payment.ui.utils.getErrorMessage
import payment9.PaymentMethodRepository
import payment9.RefillServicesRepository
import payment9.ServiceInfoResolver
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.service.ServiceRootFragmentViewModelImpl
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ui.base.BaseFragment
import ui.dialog.ResourceTitleDialog

class ServiceRootFragment : BaseFragment(LayoutIds.fragmentServiceRoot) {

    companion object

    private lateinit var viewModel: ServiceRootViewModel
    private lateinit var titleView: PaySdkUIKitViewTitle

    private lateinit var accountsRecyclerView: RecyclerView
    private lateinit var accountAdapter: AccountsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps the instance across configuration changes, so the factory is
        // only consulted when no instance is stored yet for this fragment. In that case the
        // repositories built here go unused.
        viewModel = ViewModelProvider(
            this,
            ServiceRootViewModelFactoryProvider.createFactory(
                PaymentMethodRepository(PaySdk.obtain().paymentManager),
                RefillServicesRepository(PaySdk.obtain().analytics, PaySdk.obtain().paymentManager),
                PaySdk.obtain().component,
                ServiceInfoResolver(PaySdk.obtain().paymentManager),
                PaySdk.obtain().storage
            )
        )[ServiceRootFragmentViewModelImpl::class.java]
        // The cast relies on the factory returning this exact implementation class. Registering it
        // as a lifecycle observer lets it receive the fragment's lifecycle events.
        lifecycle.addObserver(viewModel as ServiceRootFragmentViewModelImpl)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not once, so coming back from another screen starts the view
        // model again.
        viewModel.onStart()
    }

    override fun onBackPressed() {
        viewModel.close()
        // close is called before finish so the view model is notified while the activity is still
        // alive.
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()

        titleView = view.findViewById(Ids.paySdkRefillUiTitle)
        titleView.onClosePressed = {
            viewModel.close()
            requireActivity().finish()
        }

        accountsRecyclerView = view.findViewById(Ids.paySdkMtsPayAccountsRecycler)
        // The list is vertical and not reversed, so the first account is shown at the top.
        accountsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // A tap on a row hands the tapped item to the view model.
        accountAdapter = AccountsAdapter { viewModel.selectAccount(it) }
        accountsRecyclerView.adapter = accountAdapter

        // These calls come after the views are bound because they use titleView and
        // accountAdapter. Calling them earlier would throw UninitializedPropertyAccessException on
        // those lateinit properties.
        setupTitle()
        setupUnused()
        observeViewModel()
    }

    private fun setupUnused() {
    }

    private fun observeViewModel() {
        // LA emitted - список счетов
        viewModel.accounts.observeLiveData {
            accountAdapter.setItems(it)
        }
        // LA emitted - показать сообщение об ошибке
        viewModel.message.observeLiveData {
            // The snackbar is anchored to the fragment's root view, and the error model is turned
            // into text by getErrorMessage.
            CustomSnackbar.ErrorSnackbarBuilder(requireView())
                .withMessage(it.getErrorMessage())
                .show()
        }
        // LA emitted - установить состояние процесса загрузки
        viewModel.inProgress.observeLiveData {

            setInProgress(it)
        }
    }

    private fun setupTitle() {
        // The title text comes from a string resource wrapped in a ResourceTitleDialog.
        titleView.setTitleType(ResourceTitleDialog(Strings.servicesTitle))
    }

    // процесс загрузки
    private fun setInProgress(inProgress: Boolean) {
        // сделать недоступным recycler
        accountsRecyclerView.isEnabled = !inProgress

        // сделать недоступными все child recycler
        if (accountsRecyclerView.childCount > 0) {
            // Only rows that are attached right now are toggled. With three visible rows,
            // childCount is 3 and i runs 0, 1, 2.
            for (i in 0 until accountsRecyclerView.childCount) {
                val child = accountsRecyclerView.getChildAt(i)
                child.isEnabled = !inProgress
            }
        }
        // The adapter is refreshed only when loading ends, never when it begins.
        if (inProgress.not()) accountAdapter.refresh()
    }
}
