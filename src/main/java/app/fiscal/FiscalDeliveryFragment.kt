/*
 * Shows a screen where the user picks how a fiscal receipt is delivered, by phone or by email, and
 * edits that contact. The view model is built in onCreate, its LiveData is observed from
 * onViewCreated, the input and radio callbacks are bound in onResume, and the radio listener is
 * removed again in onPause. User actions reach the view model through these callbacks. Its state
 * comes back through renderState and the other observers. The radio listener serves both user
 * clicks and programmatic checks, so renderState detaches it while it sets the selection.
 */
package app.fiscal

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.livedata.hideKeyboard
import app.livedata.setVisibleOrGone
import app.livedata.showKeyboard
import app.livedata.stripCountryCode
import payment3.FiscalType
import payment9.FiscalDataController
import ru.telvolin.design.Button
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.check.CheckFragmentViewModelImpl
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextEmailInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextPhoneInputView
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ui.base.BaseFragment
import ui.click.setOnSingleClickListener
import ui.dialog.ResourceMessageDialog

class FiscalDeliveryFragment : BaseFragment(LayoutIds.fragment_fiscal_delivery) {

    /**
     * Assigned in onCreate, which runs before onViewCreated, so every listener and observer set up
     * later can use it.
     */
    private lateinit var viewModel: FiscalDeliveryViewModel

    private lateinit var buttonSave: Button
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var radioGroup: RadioGroup
    private lateinit var inputDescription: TextView
    private lateinit var editTextEmail: PaySdkUIKitEditTextEmailInputView
    private lateinit var editTextPhone: PaySdkUIKitEditTextPhoneInputView
    private lateinit var dummyView: View

    /**
     * Kept in a field so that renderState, onPause and onResume can remove and reattach the same
     * instance.
     */
    private val checkedChangeListener =
        RadioGroup.OnCheckedChangeListener { _, checkedId -> viewModel.onRadioSelected(checkedId) }

    /**
     * True blocks focus from reaching the fields inside both input groups. False lets each group
     * take focus before its children.
     */
    private fun setInputsFocusLocked(isDisable: Boolean) {
        if (isDisable) {
            editTextPhone.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            editTextEmail.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } else {
            editTextPhone.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            editTextEmail.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()

        titleView = view.findViewById(Ids.paySdkRefillUiTitle)
        radioGroup = view.findViewById(Ids.paySdkRefillCheckRadioGroup)
        editTextPhone = view.findViewById(Ids.paySdkMtsPayPhoneInput)
        editTextEmail = view.findViewById(Ids.paySdkRefillEditTextCheckEmail)
        inputDescription = view.findViewById(Ids.paySdkRefillInputDescription)
        dummyView = view.findViewById(Ids.paySdkRefillDummyView)
        buttonSave = view.findViewById(Ids.paySdkRefillButtonContainer)

        // The warning snackbar appears on every click that the single-click listener lets through,
        // before onSave runs and whatever onSave then does.
        buttonSave.setOnSingleClickListener {
            CustomSnackbar.WarningSnackbarBuilder(requireView())
                .withMessage(getString(Strings.pay_fiscal_delivery_save))
                .show()
            viewModel.onSave()
        }

        setupTitle()
        observeViewModel()
    }

    private fun bindEmailInput() {
        editTextEmail.onEmailChanged = { email ->
            viewModel.onEmailChanged(email)
        }
    }

    private fun bindPhoneInput() {
        editTextPhone.onPhoneChanged = { phone ->
            viewModel.onPhoneChanged(phone)
        }
    }

    private fun observeViewModel() {

        viewModel.fiscalState.observeLiveData { type ->
            renderState(type)
        }

        viewModel.isSaveEnabled.observeLiveData { enable ->
            buttonSave.isEnabled = enable
        }

        // A radio option is shown only when its contact value is non-null, and each non-null value
        // is copied into its input; the phone has its country code stripped first.
        viewModel.fiscalData.observeLiveData { fdata ->

            val phone = fdata.phone
            val email = fdata.email

            radioGroup.findViewById<View>(Ids.paySdkRefillCheckRadioEmail).visibility =
                email?.let { View.VISIBLE } ?: View.GONE

            radioGroup.findViewById<View>(Ids.paySdkRefillCheckRadioPhone).visibility =
                phone?.let { View.VISIBLE } ?: View.GONE

            phone?.let {
                editTextPhone.setPhone(stripCountryCode(it))
            }

            email?.let {
                editTextEmail.setEmail(it)
            }
        }

        // A false value opens the keyboard and moves focus into the phone field; a true value
        // marks the field valid.
        viewModel.isPhoneInputEnabled.observeLiveData { isPhoneEnabled ->
            if (isPhoneEnabled.not()) {
                editTextPhone.showKeyboard()
                editTextPhone.focusInput()
            } else {
                editTextPhone.setValid(true)
            }
        }

        // Same pattern as the phone observer, using requestEmailFocus for the email field.
        viewModel.isEmailInputEnabled.observeLiveData { isEmailEnabled ->
            if (isEmailEnabled.not()) {
                editTextEmail.showKeyboard()
                editTextEmail.requestEmailFocus()
            } else {
                editTextEmail.setValid(true)
            }
        }
    }

    private fun bindRadioGroup() {
        radioGroup.setOnCheckedChangeListener(checkedChangeListener)
    }

    private fun setupTitle() {
        titleView.setTitleType(ResourceMessageDialog(Strings.fiscal_delivery_title))
        // The title's back arrow and the system back in onBackPressed both go to the same view
        // model call.
        titleView.onBackPressed = {
            viewModel.onBackPressed()
        }
        // The view model is told first, then the hosting activity is finished, which closes it and
        // not only this fragment.
        titleView.onClosePressed = {
            viewModel.onCloseClicked()
            requireActivity().finish()
        }
    }

    /**
     * Example: EMAIL shows the email input and the dummy view, hides the phone input and leaves
     * the keyboard as it is; NONE hides both inputs and the dummy view, then closes the keyboard.
     */
    private fun renderState(fiscalType: FiscalType) {

        // Checks the button without notifying the view model back
        radioGroup.setOnCheckedChangeListener(null)
        radioGroup.check(fiscalType.buttonResId)
        radioGroup.setOnCheckedChangeListener(checkedChangeListener)

        // Inputs may not take focus while their visibility changes
        setInputsFocusLocked(true)

        editTextPhone.setVisibleOrGone(fiscalType == FiscalType.PHONE)
        editTextEmail.setVisibleOrGone(fiscalType == FiscalType.EMAIL)
        dummyView.setVisibleOrGone(fiscalType != FiscalType.NONE)

        setInputsFocusLocked(false)

        // Only PHONE and EMAIL leave the keyboard as it is; every other type hides it.
        when (fiscalType) {
            FiscalType.PHONE -> {}
            FiscalType.EMAIL -> {}
            else -> {
                requireView().hideKeyboard()
            }
        }
    }

    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requests a CheckFragmentViewModelImpl built from three PaySdk objects; the provider
        // keeps it for this fragment across configuration changes.
        viewModel = ViewModelProvider(
            this,
            FiscalDeliveryFactoryProvider.createFactory(
                FiscalDataController(PaySdk.obtain().paymentManager),
                PaySdk.obtain().component,
                PaySdk.obtain().storage
            )
        )[CheckFragmentViewModelImpl::class.java]
    }

    override fun onPause() {
        super.onPause()
        // Detached while paused so radio changes are not forwarded; onResume attaches it again.
        radioGroup.setOnCheckedChangeListener(null)
    }

    override fun onResume() {
        super.onResume()

        // The callbacks are rebound on every resume, before onStart notifies the view model.
        bindPhoneInput()
        bindEmailInput()
        bindRadioGroup()

        viewModel.onStart()
    }

    companion object
}
