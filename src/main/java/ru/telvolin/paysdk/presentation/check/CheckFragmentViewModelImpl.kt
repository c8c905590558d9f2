/*
 * Drives the screen where the user chooses how a fiscal receipt is delivered: by email, by phone
 * or not at all. onStart merges stored fiscal data with any contact already typed. Each keystroke
 * or radio change reruns validation for the selected type, which sets isSaveEnabled and the
 * per-field flags. Pending and length flags shared by both fields limit how often the input-step
 * metrics fire. onSave passes the chosen contact and type to fiscalDeliveryUseCase, then resets
 * the form and navigates back; onBackPressed does the same without saving.
 */
package ru.telvolin.paysdk.presentation.check

import android.util.Patterns
import app.fiscal.FiscalDeliveryViewModel
import app.livedata.SingleLiveEvent
import app.livedata.refreshLiveData
import app.livedata.stripCountryCode
import payment3.FiscalData
import payment3.FiscalType
import miretro.Ids
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import payment9.PaySdkView as AnalyticsUseCase
import payment9.PaymentView as MetricPushEvent
import payment9.PaymentCheckHandler
import payment.ui.utils.isTenDigitCode

internal class CheckFragmentViewModelImpl(
    private val fiscalDeliveryUseCase: PaymentCheckHandler,
    private val analyticsUseCase: AnalyticsUseCase,
    private val metricPushEvent: MetricPushEvent
) : PaySdkBaseViewModel(), FiscalDeliveryViewModel {

    private var phone: String? = null
    private var email: String? = null

    private val deliveryType = SingleLiveEvent<FiscalType>()
    private val contactValid = SingleLiveEvent<Boolean>()
    private val unusedEvent = SingleLiveEvent<Boolean>()
    private val fiscalDeliveryInfo = SingleLiveEvent<FiscalData>()
    private val emailError = SingleLiveEvent<Boolean>()
    private val phoneError = SingleLiveEvent<Boolean>()

    /**
     * Used crosswise: emailValidationPending is cleared and read only on the phone path, and
     * phoneValidationPending only on the email path.
     */
    private var emailValidationPending = true
    private var phoneValidationPending = true
    /**
     * Shared by both fields. It is set when either input is under three characters and cleared
     * when either reaches exactly three.
     */
    private var fieldIsShort = true

    /**
     * isPhoneInputEnabled is backed by emailError and isEmailInputEnabled by phoneError. The
     * validators write through the public names.
     */
    override val fiscalState: SingleLiveEvent<FiscalType>
        get() = deliveryType
    override val isSaveEnabled: SingleLiveEvent<Boolean>
        get() = contactValid
    override val fiscalData: SingleLiveEvent<FiscalData>
        get() = fiscalDeliveryInfo
    override val isPhoneInputEnabled: SingleLiveEvent<Boolean>
        get() = emailError
    override val isEmailInputEnabled: SingleLiveEvent<Boolean>
        get() = phoneError

    /**
     * True only after onStart or a radio switch, and cleared by every text change. So the
     * per-field flags are published on start or on a type switch, not while typing.
     */
    private var contactEdited = false

    private fun validateEmail() {
        isPhoneInputEnabled.value = null

        // A null email counts as invalid.
        val emailIsValid = email?.let { Patterns.EMAIL_ADDRESS.matcher(it).matches() } ?: false
        isSaveEnabled.value = emailIsValid
        if (contactEdited) isEmailInputEnabled.value = emailIsValid

        // Exactly three characters marks the start of entry: the started events fire, the field
        // stops counting as short, and the pending flag is set so the branch below stays quiet.
        if (email?.length == 3) {
            analyticsUseCase.trackEmailStarted()
            metricPushEvent.showEmailInput()

            fieldIsShort = false
            phoneValidationPending = true
        }

        // Example: if a full address arrives while the field was short, for instance pasted at
        // once, onEmailChanged has cleared phoneValidationPending and the length is not three, so
        // the metric fires here once and the flag is set again.
        if (emailIsValid) {
            if (!phoneValidationPending) {
                phoneValidationPending = true
                metricPushEvent.showEmailInput()
            }
        }

    }

    /**
     * Only ever sets the flag; the validators clear it at length three.
     */
    private fun checkInputLength(input: String) {
        if (input.length < 3) {
            fieldIsShort = true
        }
    }

    private fun validatePhone() {
        isEmailInputEnabled.value = null

        if (phone?.length == 3) {
            analyticsUseCase.trackPhoneStarted()
            metricPushEvent.showPhoneStep()

            fieldIsShort = false
            emailValidationPending = true
        }

        // Null when phone is null, and that null is published as is; the == true check below
        // treats it as invalid.
        val numberIsValid = phone?.isTenDigitCode()
        isSaveEnabled.value = numberIsValid
        if (contactEdited) isPhoneInputEnabled.value = numberIsValid

        if (numberIsValid == true) {
            if (!emailValidationPending) {
                emailValidationPending = true
                metricPushEvent.showPhoneStep()
            }
        }
    }

    private fun resetForm() {
        email = null
        phone = null
        fiscalState.value = null
        emailValidationPending = true
        phoneValidationPending = true
    }

    /**
     * With no type selected nothing is validated. NONE needs no contact, so saving is enabled and
     * both field flags are cleared.
     */
    private fun updateFieldValidation() = when (fiscalState.value) {
        FiscalType.PHONE -> validatePhone()
        FiscalType.EMAIL -> validateEmail()
        FiscalType.NONE -> {
            isEmailInputEnabled.value = null
            isPhoneInputEnabled.value = null
            isSaveEnabled.value = true
        }
        else -> Unit
    }

    /**
     * Without a selected type nothing happens. Only the selected type's contact is passed on, and
     * a null contact is skipped.
     */
    override fun onSave() {
        fiscalState.value?.let { fiscalType ->
            when (fiscalType) {
                FiscalType.EMAIL -> {
                    email?.let(fiscalDeliveryUseCase::checkEmail)
                    analyticsUseCase.trackEmailSaved()
                }
                FiscalType.PHONE -> {
                    // The phone is sent with "7" in front, so 1234567890 becomes 71234567890.
                    phone?.let("7"::plus)
                        ?.let(fiscalDeliveryUseCase::checkPhone)
                    analyticsUseCase.trackPhoneSaved()
                }
                FiscalType.NONE -> analyticsUseCase.trackNoneSaved()
            }
            fiscalDeliveryUseCase.checkByType(fiscalType)
            metricPushEvent.showFiscalType(fiscalType)
            // The typed values have to be cleared before leaving, because onStart prefers
            // in-memory email and phone over stored data.
            resetForm()

            PaySdk.getInstance().navigator.navigateBack()
        }
    }

    /**
     * A short input clears the pending flag that validatePhone reads, so a later complete number
     * fires the metric once.
     */
    override fun onPhoneChanged(phone: String) {
        if (this.phone == phone) return

        this.phone = phone
        contactEdited = false

        checkInputLength(phone)

        if (fieldIsShort) {
            emailValidationPending = false
        }

        updateFieldValidation()
    }

    override fun onEmailChanged(email: String) {
        if (this.email == email) return

        this.email = email
        contactEdited = false

        checkInputLength(email)

        if (fieldIsShort) {
            phoneValidationPending = false
        }

        updateFieldValidation()
    }

    override fun onCloseClicked() {
        analyticsUseCase.trackCloseClicked()
        metricPushEvent.showSecondaryScreen()
        metricPushEvent.showCheque()
    }

    /**
     * Sets contactEdited so that this validation publishes the per-field flags. Typed email and
     * phone take priority over the stored ones; where nothing was typed, the stored values are
     * adopted, the phone after stripCountryCode.
     */
    override fun onStart() {
        contactEdited = true

        fiscalDeliveryUseCase.getFiscalData()
            .let { startingData ->
                email?.let { startingData.copy(email = it) }
                    ?: startingData.also { email = it.email }
            }
            .let { startingData ->
                phone?.let { startingData.copy(phone = it) }
                    ?: startingData.also { phone = it.phone?.let(::stripCountryCode) }
            }
            .let(fiscalData::setValue)

        // A type that is already chosen is kept and re-emitted through refreshLiveData; only a
        // null type is taken from the stored data.
        fiscalState.value
            ?.let { fiscalState.refreshLiveData() }
            ?: run { fiscalState.value = fiscalData.value?.fiscalType }

        updateFieldValidation()
    }

    /**
     * An unknown view id falls back to EMAIL without an analytics event. State changes only on a
     * real switch.
     */
    override fun onRadioSelected(viewId: Int) {
        val fiscalType = when (viewId) {
            Ids.radioEmail -> {
                analyticsUseCase.trackEmailSelected()
                FiscalType.EMAIL
            }
            Ids.radioPhone -> {
                analyticsUseCase.trackPhoneSelected()
                FiscalType.PHONE
            }
            Ids.radioNone -> {
                analyticsUseCase.trackNoneSelected()
                FiscalType.NONE
            }
            else -> FiscalType.EMAIL
        }

        if (fiscalState.value != fiscalType) {
            fiscalState.value = fiscalType
            contactEdited = true
            updateFieldValidation()
        }
    }

    override fun onBackPressed() {
        // Follows the type from the loaded fiscalData, not the current radio selection. null and
        // NONE both report trackBackNone.
        when (fiscalData.value?.fiscalType) {
            FiscalType.EMAIL -> analyticsUseCase.trackBackEmail()
            FiscalType.PHONE -> analyticsUseCase.trackBackPhone()
            else -> analyticsUseCase.trackBackNone()
        }

        metricPushEvent.showSecondaryScreen()
        // Clears the unsaved input, so a later onStart reloads the stored data.
        resetForm()

        PaySdk.getInstance().navigator.navigateBack()
    }
}
