/*
 * Screen that shows progress while a status payment for account top-up runs, then returns the
 * payment result to the hosting activity and finishes it. onCreate gets the view model through the
 * top-up factory and registers it as a lifecycle observer. onViewCreated binds the views and
 * subscribes to its LiveData, and onResume triggers the view model's onStart. Errors appear as a
 * snackbar, and the loading flag toggles the progress bar and description together.
 */
package topup.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import payment.ui.utils.getErrorMessage
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.presentation.topup.TopUpLewisStatusPayFragmentViewModelImpl
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import miretro.Ids
import miretro.LayoutIds
import ui.base.BaseFragment
import ui.dialog.EmptyDialogMessage

/** Фрагмент проведения статусной оплаты пополнения лицевого счета. */
class TopUpStatusFragment : BaseFragment(LayoutIds.paySdkTopUpStatusFragment) {

	private lateinit var viewModel: TopUpStatusViewModel

	// View
	private lateinit var titleView: PaySdkUIKitViewTitle
	private lateinit var progressBar: ProgressBar
	private lateinit var textViewDesc: TextView

	// Base fragment implementation
	override fun onBackPressed() {
		viewModel.onBackPressed()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The view model is requested by its concrete implementation class and kept behind the
		// interface; the factory throws IllegalArgumentException for any class it does not
		// recognise.
		viewModel = ViewModelProvider(
			this,
			TopUpFactoryProvider.createViewModelFactory(),
		).get(TopUpLewisStatusPayFragmentViewModelImpl::class.java)
		// The cast holds because the provider returns the implementation class requested just
		// above. Registering it lets the implementation receive this fragment's lifecycle events.
		lifecycle.addObserver(viewModel as TopUpLewisStatusPayFragmentViewModelImpl)
    }

	override fun onResume() {
		super.onResume()
		// Runs on every resume, not only the first, so returning to this screen calls onStart
		// again.
		viewModel.onStart()
    }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		registerBackCallback()
		titleView = view.findViewById(Ids.paySdkRefillUiTitle)
		progressBar = view.findViewById(Ids.paySdkTopUpBalanceProgressBar)
		textViewDesc = view.findViewById(Ids.paySdkMtsPayTextViewTitle)
		setupTitle()
		// Subscriptions come after the views are bound because the loading observer writes to
		// progressBar and textViewDesc, and reading a lateinit before assignment throws.
		observeState()
		observeResult()
    }

	/** Подписка на результат проведения статусной оплаты. */
	private fun observeResult() {
		viewModel.paymentResult
			.observeLiveData { paymentResult ->
                val result = requireActivity()
                // The result code is the custom value 399 rather than Activity.RESULT_OK, so the
                // caller must check for that number.
                result.setResult(
                        RESULT_SUCCESS,
                    Intent().apply {
                        putExtra(RESULT_MESSAGE_KEY, paymentResult)
                    }
                )
                requireActivity().finish()
            }
    }

	/** Подписка на состояние загрузки и ошибки. */
	private fun observeState() {
		viewModel.message.observeLiveData { errorMessage ->
			CustomSnackbar.ErrorSnackbarBuilder(requireView())
				.withMessage(errorMessage.getErrorMessage())
				.show()
				.show()
		}
		// The description shares the progress bar's visibility: true shows both, and false sets
		// both to GONE so they take no layout space.
		viewModel.loadingState.observeLiveData { showLoading ->
            progressBar.visibility = if (showLoading) View.VISIBLE else View.GONE
            textViewDesc.visibility = if (showLoading) View.VISIBLE else View.GONE
		}
	}

	/** Настройка тайтла экрана. */
	private fun setupTitle() {
		titleView.setTitleType(EmptyDialogMessage())
        titleView.onBackPressed = { viewModel.onBackPressed() }
		// finish() only schedules the activity to close, so onClosePressed still runs on the view
		// model afterwards.
		titleView.onClosePressed = {

            requireActivity().finish()
            viewModel.onClosePressed()
        }
	}

	companion object {
		private const val RESULT_SUCCESS = 399
		/**
		 * Extra key under which the PayResult is placed in the result Intent.
		 */
		private const val RESULT_MESSAGE_KEY = "paySdkResultMessage"
	}
}
