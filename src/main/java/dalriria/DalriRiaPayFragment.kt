/*
 * Shows the DalriRia payment status screen and forwards taps, back and close to its view model.
 * onCreate gets the view model through DalriRiaPayFactoryHolder and registers it as a lifecycle
 * observer. onViewCreated finds the views, binds the buttons and then subscribes to four LiveData
 * streams. Action events open a bank link, button-state events switch between the Lewis and
 * regular texts, a result finishes the activity with code 399, and a message shows an error
 * snackbar.
 */
package dalriria

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.bank.BankUrlInfo
import payment.ui.utils.createBrowserIntent
import payment.ui.utils.getErrorMessage
import payment.ui.utils.setBrowsableWebIntent
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ru.telvolin.design.Button
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.presentation.sbp.status.DalriRiaPayFragmentViewModelImpl
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ui.base.BaseFragment
import ui.click.setOnSingleClickListener
import ui.dialog.ResourceMessageDialog

internal class DalriRiaPayFragment : BaseFragment(LayoutIds.dalriRiaPayFragment) {

    private lateinit var viewModel: DalriRiaPayViewModel

    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var titleViewSubtitle: TextView
    private lateinit var buttonReturn: Button
    private lateinit var buttonRepeatOpen: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The implementation class is the key so the factory's isAssignableFrom check accepts it,
        // while the field keeps only the interface.
        viewModel = ViewModelProvider(
            this,
            DalriRiaPayFactoryHolder.createFactory()
        )[DalriRiaPayFragmentViewModelImpl::class.java]

        // The cast only works because the factory returns DalriRiaPayFragmentViewModelImpl;
        // registering it lets the view model receive this fragment's lifecycle events.
        lifecycle.addObserver(viewModel as DalriRiaPayFragmentViewModelImpl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()

        // The lateinit views must be assigned here, before bindButtons and the observers touch
        // them, or access throws UninitializedPropertyAccessException.
        titleView = view.findViewById(Ids.paySdkRefillUiTitle)
        titleViewSubtitle = view.findViewById(Ids.paySdkMtsPayTextViewSubTitle)
        buttonReturn = view.findViewById(Ids.paySdkMtsPayButtonBottom)
        buttonRepeatOpen = view.findViewById(Ids.paySdkMtsPayButtonRepeatOpenLink)

        bindButtons()

        observeState()
        observeResult()
        observeMessage()
    }

    override fun onResume() {
        super.onResume()

        // onStart runs on every resume, not only the first, so it runs again when the user comes
        // back from an opened link.
        viewModel.onStart()
    }

    override fun onBackPressed() {
        viewModel.onBack()
    }

    private fun bindButtons() {
        buttonReturn.setOnSingleClickListener {
            viewModel.onReturn()
        }
        buttonRepeatOpen.setOnSingleClickListener {
            viewModel.onRepeatOpen()
        }
    }

    private fun observeState() {
        viewModel.action.observeLiveData { action ->
            launchAction(action)
        }
        viewModel.buttonState.observeLiveData { config ->
            buttonReturn.visibility = if (config.isLewis) View.GONE else View.VISIBLE
            configureTitle(config.isLewis)
            titleViewSubtitle.text = getString(if (config.isLewis) Strings.dalriRiaSubtitleLewis else Strings.dalriRiaSubtitle)
        }
    }

    private fun observeResult() {
        viewModel.result.observeLiveData { result ->
            val intent = Intent()
            // The caller reads the result from the paySdkResultMessage extra together with result
            // code 399.
            intent.putExtra("paySdkResultMessage", result)
            requireActivity().setResult(399, intent)
            requireActivity().finish()
        }
    }

    private fun observeMessage() {
        viewModel.message.observeLiveData { message ->
            val view = requireView()
            CustomSnackbar.ErrorSnackbarBuilder(view)
                .withMessage(message.getErrorMessage())
                .show()
        }
    }

    private fun configureTitle(isLewis: Boolean) {
        // This runs on each button-state emission, so the title text and both handlers are
        // replaced every time.
        titleView.setTitleType(ResourceMessageDialog(if (isLewis) Strings.dalriRiaTitleLewis else Strings.dalriRiaTitle))
        titleView.onBackPressed = { viewModel.onBack() }
        // finish() only schedules the activity's end, so onClose still runs after it.
        titleView.onClosePressed = {
            requireActivity().finish()
            viewModel.onClose()
        }
    }

    private fun launchAction(action: BankUrlInfo) {
        try {
            // The intent built from the action is tried first; only a missing handler falls
            // through to the browser path.
            requireActivity().startActivity(action.createBrowserIntent())
        } catch (e: ActivityNotFoundException) {
            // No app handles the action intent, so open its url as a browsable link
            requireActivity().startActivity(
                Intent(Intent.ACTION_VIEW).also {
                    it.data = Uri.parse(action.url)
                    it.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Android resolves the target activity through the selector from
                    // setBrowsableWebIntent, while this intent's data still delivers the action's
                    // url.
                    it.selector = Intent().setBrowsableWebIntent()
                }
            )
        }
    }

    companion object
}
