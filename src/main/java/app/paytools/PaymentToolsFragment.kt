package app.paytools

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import payment9.PaymentToolsRepositoryImpl
import paymentmethods.PaymentMethodAdapter
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.paymenttools.PaymentToolsFragmentViewModelImpl
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ui.base.BaseFragment
import ui.dialog.ResourceMessageDialog

/** The change-payment-tool screen: the session's payment tools, the picked one becomes the current tool. */
internal class PaymentToolsFragment : BaseFragment(LayoutIds.paymentToolsFragment) {

    private lateinit var viewModel: PaymentToolsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PaymentToolsFragmentViewModelImpl(
                PaymentToolsRepositoryImpl(PaySdk.obtain().analytics, PaySdk.obtain().paymentManager),
                PaySdk.obtain().component,
                PaySdk.obtain().storage
            ) as T
        })[PaymentToolsFragmentViewModelImpl::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        val adapter = PaymentMethodAdapter { viewModel.onItemSelected(it) }
        view.findViewById<RecyclerView>(Ids.paymentToolsList).adapter = adapter
        view.findViewById<PaySdkUIKitViewTitle>(Ids.paySdkRefillUiTitle).apply {
            setTitleType(ResourceMessageDialog(Strings.paymentToolsTitle))
            onBackPressed = { viewModel.onBackClicked() }
            onClosePressed = {
                viewModel.onCloseClicked()
                requireActivity().finish()
            }
        }
        viewModel.paymentToolsLiveData.observeLiveData { adapter.setItems(it.paymentTools) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    override fun onBackPressed() = viewModel.onBackClicked()
}
