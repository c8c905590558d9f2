/*
 * Drives the screen where a user edits automatic payment settings, either a balance-triggered
 * top-up or a scheduled payment, each shown as a tab. Views are looked up in onViewCreated, and
 * the setup methods then wire their callbacks to the view model and subscribe to its LiveData.
 * Emitted parameter lists become tabs and fill the input fields, and the selected parameter type
 * decides which input group is visible. Text input, tab selection and save clicks flow back into
 * the view model, and payment info emitted from it becomes the hosting activity's result.
 */
package autopayment2

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import app.livedata.setVisibleOrGone
import com.google.android.material.tabs.TabLayout
import java.math.BigDecimal
import payment.service.AutoPaymentTextType
import payment.ui.utils.buildPaymentDescription
import payment.ui.utils.replaceSpacesWithNbsp
import payment3.AutoPaymentParams
import payment9.AutoPaymentControllerImpl
import payment9.AutoPaymentRepository
import payment9.PaymentResultBuilder
import ru.telvolin.design.Button
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.autopayment.AutoPaymentFragmentViewModelImpl
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextAmountInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextDateInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitTabItem
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ui.base.BaseFragment
import ui.dialog.ResourceMessageDialog
import miretro.LayoutIds
import miretro.Strings

class AutoPaymentFragment : BaseFragment(LayoutIds.fragment_auto_payment) {
    companion object {
        /**
         * Result code handed to the activity's setResult together with the payment info extra.
         */
        private const val RESULT_CODE = 399
        /**
         * Intent extra key under which each emitted payment info value is stored for the caller.
         */
        private const val PAY_SDK_RESULT_MESSAGE = "paySdkResultMessage"
    }

    /**
     * Assigned in onCreate; the view fields below are assigned only in onViewCreated, so touching
     * them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: AutoPaymentViewModel
    private lateinit var editTextScheduleDate: PaySdkUIKitEditTextDateInputView
    private lateinit var editTextScheduleAmount: PaySdkUIKitEditTextAmountInputView
    private lateinit var editTextBalanceThreshold: PaySdkUIKitEditTextAmountInputView
    private lateinit var editTextBalanceAmount: PaySdkUIKitEditTextAmountInputView
    private lateinit var editTextBalanceAmountLimit: PaySdkUIKitEditTextAmountInputView
    private lateinit var textViewAutoPayTitle: TextView
    private lateinit var textViewScheduleDescription: TextView
    private lateinit var textViewBalanceDescription: TextView
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var buttonAutoPaySave: Button
    private lateinit var groupSchedule: Group
    private lateinit var groupBalance: Group
    private lateinit var tabs: TabLayout

    /**
     * Locks or unlocks every input at once. It reads tabs.touchables at call time, so only the tab
     * views present at that moment are toggled. The save button is disabled while inProgress is
     * true.
     */
    private fun setInProgress(inProgress: Boolean) {
        tabs.touchables.forEach { it.isEnabled = !inProgress }
        editTextScheduleDate.setInProgress(inProgress)
        editTextScheduleAmount.setInProgress(inProgress)
        editTextBalanceThreshold.setInProgress(inProgress)
        editTextBalanceAmount.setInProgress(inProgress)
        editTextBalanceAmountLimit.setInProgress(inProgress)
        buttonAutoPaySave.isEnabled = !inProgress
    }

    /**
     * A null value hides both groups and both descriptions. A description appears only when there
     * is more than one tab. For example, a single ScheduleParams entry gives tabCount 1, so the
     * schedule group shows and its description stays gone.
     */
    private fun updateGroupVisibility(autoPaymentParams: AutoPaymentParams?) {
        groupSchedule.setVisibleOrGone(autoPaymentParams is AutoPaymentParams.ScheduleParams)
        groupBalance.setVisibleOrGone(autoPaymentParams is AutoPaymentParams.BalanceParams)
        textViewScheduleDescription.setVisibleOrGone(autoPaymentParams is AutoPaymentParams.ScheduleParams && tabs.tabCount > 1)
        textViewBalanceDescription.setVisibleOrGone(autoPaymentParams is AutoPaymentParams.BalanceParams && tabs.tabCount > 1)
    }

    /**
     * Server limits, when present, give each field both bounds. Without them, the fallback sets
     * only a lower bound and turns on the hint: zero for the threshold and one for both amounts.
     * In both branches the current values are written after the limits.
     */
    private fun bindBalanceParams(autoPaymentParams: AutoPaymentParams.BalanceParams) {
        autoPaymentParams.balanceLimits?.run {
            editTextBalanceThreshold.setLimits(balanceThreshold.min, balanceThreshold.max)
            editTextBalanceAmount.setLimits(amount.min, amount.max)
            editTextBalanceAmountLimit.setLimits(monthlyPaymentsLimit.min, monthlyPaymentsLimit.max)
        } ?: run {
            editTextBalanceThreshold.setLimits(min = BigDecimal.ZERO)
            editTextBalanceThreshold.setHintEnabled(true)
            editTextBalanceAmount.setLimits(min = BigDecimal.ONE)
            editTextBalanceAmount.setHintEnabled(true)
            editTextBalanceAmountLimit.setLimits(min = BigDecimal.ONE)
            editTextBalanceAmountLimit.setHintEnabled(true)
        }
        editTextBalanceThreshold.setAmount(autoPaymentParams.balanceThreshold.toString())
        editTextBalanceAmount.setAmount(autoPaymentParams.amount.toString())
        editTextBalanceAmountLimit.setAmount(autoPaymentParams.amountMaxLimit.toString())
    }

    /**
     * Mirrors the balance binding for a single amount field, with a fallback minimum of one. The
     * date field gets the next payment date and a range that starts at the limits' minDate.
     */
    private fun bindScheduleParams(autoPaymentParams: AutoPaymentParams.ScheduleParams) {
        editTextScheduleAmount.setAmount(autoPaymentParams.amount.toString())
        autoPaymentParams.scheduleLimits?.let {
            editTextScheduleAmount.setLimits(it.amount.min, it.amount.max)
        } ?: run {
            editTextScheduleAmount.setLimits(min = BigDecimal.ONE)
            editTextScheduleAmount.setHintEnabled(true)
        }
        editTextScheduleDate.setDate(autoPaymentParams.nextPaymentDate)
        editTextScheduleDate.setDateRange(autoPaymentParams.autoPaymentDateLimits.minDate)
    }

    /**
     * Walks the list in order, adding one tab and binding its fields for each balance or schedule
     * entry; any other subtype adds nothing. Tab position therefore follows list order, which is
     * the index exchanged through selectPosition and selectedIndex.
     */
    private fun bindTabs(paramsList: List<AutoPaymentParams>) {
        paramsList.forEach {
            if (it is AutoPaymentParams.BalanceParams) {
                PaySdkUIKitTabItem.addTab(
                    requireContext(),
                    tabs,
                    getString(miretro.Strings.auto_payment_balance_name)
                )
                bindBalanceParams(it)
            } else if (it is AutoPaymentParams.ScheduleParams) {
                PaySdkUIKitTabItem.addTab(
                    requireContext(),
                    tabs,
                    getString(miretro.Strings.auto_payment_schedule_name)
                )
                bindScheduleParams(it)
            }
        }
        // The count covers the whole list, so a list holding one entry hides the tab bar and shows
        // that entry's fields alone.
        tabs.setVisibleOrGone(paramsList.size > 1)
    }

    /**
     * Connects the three balance fields to the view model. Each amount change is forwarded to its
     * own setter. The threshold and monthly limit fields show a helper icon, and tapping that icon
     * shows a success snackbar with the matching help text.
     */
    private fun setupBalanceInputs() {
        editTextBalanceThreshold.editIsFocused = {
            viewModel.cancel()
        }
        editTextBalanceThreshold.setTopText(getString(miretro.Strings.balance_threshold_title))
        editTextBalanceThreshold.setShowHelper(true)
        editTextBalanceThreshold.imageViewClicked = {
            viewModel.refresh()
            CustomSnackbar.SuccessSnackbarBuilder(requireView())
                .apply { withMessage(getString(Strings.balance_threshold_help)) }
                .show()
        }
        // Fires on each amount edit, so the view model receives every intermediate value rather
        // than only the final one.
        editTextBalanceThreshold.onAmountChanged = {
            viewModel.setBalanceThreshold(it)
        }
        editTextBalanceAmount.editIsFocused = {
            viewModel.disableAutoPay()
        }
        editTextBalanceAmount.setTopText(getString(miretro.Strings.balance_amount_title))
        editTextBalanceAmount.onAmountChanged = {
            viewModel.setTopUpAmount(it)
        }
        editTextBalanceAmountLimit.imageViewClicked = {
            viewModel.openHistory()
            CustomSnackbar.SuccessSnackbarBuilder(requireView())
                .apply { withMessage(getString(Strings.balance_limit_help)) }
                .show()
        }
        editTextBalanceAmountLimit.editIsFocused = {
            viewModel.resetDate()
        }
        editTextBalanceAmountLimit.setTopText(getString(miretro.Strings.balance_amount_limit_title))
        editTextBalanceAmountLimit.setShowHelper(true)
        editTextBalanceAmountLimit.onAmountChanged = {
            viewModel.setAmountLimit(it)
        }
    }

    /**
     * Wires the date and amount fields of the scheduled option.
     */
    private fun setupScheduleInputs() {
        editTextScheduleDate.setTopText(getString(miretro.Strings.schedule_date_title))
        editTextScheduleDate.editIsFocused = {
            viewModel.confirm()
        }
        editTextScheduleDate.onDateChanged = {
            viewModel.setDate(it)
        }
        editTextScheduleDate.onCalendarClicked = {
            viewModel.reset()
        }
        // The view model decides when the picker opens and with which date, so the picker is shown
        // from this LiveData rather than from the click itself.
        viewModel.selectedDate.observeLiveData {
            editTextScheduleDate.showDatePicker(it)
        }
        editTextScheduleAmount.editIsFocused = {
            viewModel.enableAutoPay()
        }
        editTextScheduleAmount.setTopText(getString(miretro.Strings.schedule_amount_title))
        editTextScheduleAmount.onAmountChanged = {
            viewModel.setAmount(it)
        }
    }

    /**
     * Keeps tab selection in both directions. View model index changes select a tab, and user taps
     * report the position back. When the view model echoes back an index that is already selected,
     * TabLayout calls onTabReselected, which is empty, so the round trip stops there.
     */
    private fun setupTabs() {
        viewModel.selectedIndex.observeLiveData {
            tabs.selectTab(tabs.getTabAt(it), true)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.selectPosition(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //Do nothing
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                //Do nothing
            }
        })
    }

    /**
     * The back arrow routes to the view model. The close button calls load and then finishes the
     * hosting activity.
     */
    private fun setupTitle() {
        titleView.setTitleType(ResourceMessageDialog(miretro.Strings.pay_ui_recurrent_payment_settings))
        titleView.onBackPressed = {
            viewModel.openSettings()
        }
        titleView.onClosePressed = {
            viewModel.load()
            requireActivity().finish()
        }
    }

    /**
     * The validation flag sets both the enabled state and the label, so an invalid form shows the
     * inactive text on a disabled button.
     */
    private fun observeButtonState() {
        viewModel.validated.observeLiveData {
            buttonAutoPaySave.isEnabled = it
            buttonAutoPaySave.text =
                getString(
                    if (it)
                        miretro.Strings.save_button_active else miretro.Strings.save_button_inactive
                )
        }
        buttonAutoPaySave.setOnClickListener {
            viewModel.submit()
        }
    }

    /**
     * Subscribes to every other view model stream this screen renders.
     */
    private fun observeViewModel() {
        viewModel.screenState.observeLiveData {
            when (it.autoPaymentTextType) {
                // The ALL type builds a centered title from the service name, payment details and
                // payment tool title. Replacing spaces with non-breaking ones keeps each value on
                // one line. Every other type gets a start-aligned text from
                // buildPaymentDescription.
                AutoPaymentTextType.ALL -> {
                    textViewAutoPayTitle.gravity = Gravity.CENTER
                    textViewAutoPayTitle.text = getString(
                        miretro.Strings.auto_payment_title_format,
                        it.serviceName.replaceSpacesWithNbsp(),
                        it.payDetails.replaceSpacesWithNbsp(),
                        it.paymentTool.getDisplayTitle()?.replaceSpacesWithNbsp()
                    )
                }

                else -> {
                    textViewAutoPayTitle.gravity = Gravity.START
                    textViewAutoPayTitle.text = requireContext().buildPaymentDescription(it)
                }
            }
        }
        // Each emitted list is passed to bindTabs.
        viewModel.paymentCards.observeLiveData {
            bindTabs(it)
        }
        viewModel.paymentCard.observeLiveData {
            updateGroupVisibility(it)
        }
        // Every emission replaces the activity's pending result, so the caller receives the last
        // value sent before the activity finishes.
        viewModel.paymentInfo.observeLiveData {
            val intent = Intent().apply {
                putExtra(PAY_SDK_RESULT_MESSAGE, it)
            }
            requireActivity().setResult(RESULT_CODE, intent)
        }
        // Only true values show the warning snackbar; false ones do nothing.
        viewModel.loading.observeLiveData {
            if (it)
                CustomSnackbar.WarningSnackbarBuilder(requireView())
                    .withMessage(getString(Strings.auto_payment_save))
                    .show()
        }
        // The same flag drives the input lock and the button loader, so both change together.
        viewModel.enabled.observeLiveData {
            setInProgress(it)
            if (it) buttonAutoPaySave.showLoader() else buttonAutoPaySave.hideLoader()
        }
        viewModel.submitEnabled.observeLiveData { limitError ->
            editTextBalanceAmount.setLimitError(limitError)
        }
    }

    /**
     * Back presses go to the same view model action as the title's back arrow.
     */
    override fun onBackPressed() {
        viewModel.openSettings()
    }

    /**
     * Always returns true, with no state checked.
     */
    fun isBackPressEnabled(): Boolean {

        return true
    }

    /*
    * Lifecycle
    * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider calls the factory only when no instance exists for this fragment yet,
        // so these dependencies are built only on first creation and an existing view model is
        // reused after a configuration change.
        val paySdk = PaySdk
        viewModel = ViewModelProvider(
            this,
            AutoPaymentFactoryHolder.createFactory(
                AutoPaymentRepository(paySdk.obtain().paymentManager),
                AutoPaymentControllerImpl(
                    paySdk.obtain().analytics,
                    paySdk.obtain().paymentManager
                ),
                PaymentResultBuilder(paySdk.obtain().paymentManager),
                paySdk.obtain().component,
                paySdk.obtain().storage
            )
        ).get(
            AutoPaymentFragmentViewModelImpl::class.java
        )
        // Registering on the fragment lifecycle lets the view model react to lifecycle events
        // itself. The cast holds because get asked for this exact class.
        lifecycle.addObserver(viewModel as AutoPaymentFragmentViewModelImpl)
    }

    override fun onResume() {
        super.onResume()
        // onStart runs only while no tab has been added. Once bindTabs has filled the tab bar,
        // later resumes do not call it again.
        if (tabs.tabCount == 0) viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        titleView = view.findViewById(miretro.Ids.paySdkRefillUiTitle)
        textViewAutoPayTitle = view.findViewById(miretro.Ids.paySdkAutoPayTitle)
        textViewScheduleDescription = view.findViewById(miretro.Ids.paySdkAutoPayScheduleDescription)
        textViewBalanceDescription = view.findViewById(miretro.Ids.paySdkAutoPayBalanceDescription)
        editTextScheduleDate = view.findViewById(miretro.Ids.paySdkAutoScheduleDate)
        editTextScheduleAmount = view.findViewById(miretro.Ids.paySdkAutoScheduleAmount)
        editTextBalanceThreshold = view.findViewById(miretro.Ids.paySdkAutoBalanceThreshold)
        editTextBalanceAmount = view.findViewById(miretro.Ids.paySdkAutoBalanceAmount)
        editTextBalanceAmountLimit = view.findViewById(miretro.Ids.paySdkAutoAmountLimit)
        buttonAutoPaySave = view.findViewById(miretro.Ids.paySdkAutoPaySave)
        groupSchedule = view.findViewById(miretro.Ids.paySdkAutoScheduleGroup)
        groupBalance = view.findViewById(miretro.Ids.paySdkAutoBalanceGroup)
        tabs = view.findViewById(miretro.Ids.paySdkAutoPayTabs)
        editTextScheduleDate.setAlwaysShow(true)

        // These calls must come after all findViewById assignments above, since each one reads
        // lateinit view fields. The setup methods attach the listeners, and the last two subscribe
        // to view model output.
        setupTabs()
        setupTitle()
        setupScheduleInputs()
        setupBalanceInputs()
        observeViewModel()
        observeButtonState()
    }
}
