/*
 * Turns a phone number, typed or taken from a contact, into a list of payable services and sends
 * the user on to payment. Input enters through search, selectContact and onStart. It reaches
 * searchServices, which either keeps cached services, fetches services for a ten-digit number on
 * the IO scheduler and handles the result on the main thread, or publishes an empty list. Private
 * flags such as searchText, isPhoneValid, hasPermission, isFullListShown and isContactSelected
 * choose each branch, and SingleLiveEvent fields carry the results to the view. The first onStart
 * loads the number from getBill, and leaving through openServices or resetState clears the session
 * so the next onStart loads it again.
 */
package ru.telvolin.paysdk.presentation.service.contacts

import app.contacts.Contact
import app.contacts.ui.ContactsViewModelContract
import app.livedata.resolveIconRes
import app.livedata.SingleLiveEvent
import app.livedata.formatPhoneNumber
import app.livedata.isDigitsOnly
import app.livedata.refreshLiveData
import app.model.service.ServiceList
import app.model.service.SimpleServiceParams
import app.payerror.PayException
import app.ui.util.CountDownSecondsTimer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import payment.ui.utils.getErrorMessage
import payment.ui.utils.isTenDigitCode
import payment.ui.utils.logError
import payment6.ServiceDescriptionInfo
import payment7.ErrorDomainModel
import payment7.ErrorType
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ServicesContract as ServicesRepository
import resources.R
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import ixradex.relayOnError

internal class ContactsViewModelImpl constructor(
    private val simpleServicesUseCase: ServicesRepository,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView
) : PaySdkBaseViewModel(), ContactsViewModelContract {

    /**
     * The class writes these events only through the overriding properties below, and those pair
     * them by getter, not by name. For example, isError returns timerFinishedState, isLoading
     * returns contactSelectedState and errorMessage returns searchTextState.
     */
    private val timerFinishedState = SingleLiveEvent<Boolean>()
    private val contactSelectedState = SingleLiveEvent<Boolean>()
    private val contactsState = SingleLiveEvent<List<Contact>>()
    private val servicesState = SingleLiveEvent<ServiceList>()
    private val searchEnabledState = SingleLiveEvent<Boolean>()
    private val searchTextState = SingleLiveEvent<String>()
    private val permissionNeededState = SingleLiveEvent<Boolean>()
    private val searchClearedState = SingleLiveEvent<Boolean>()
    private val emptyResultState = SingleLiveEvent<Boolean>()
    private val errorState = SingleLiveEvent<Boolean>()
    private val searchLoadingState = SingleLiveEvent<Boolean>()
    private val paySdkErrorState = SingleLiveEvent<ErrorDomainModel>()
    private val searchTextLiveState = SingleLiveEvent<String>()

    /**
     * True from selectContact until a result is handled. It decides whether a single service opens
     * directly and whether doOnSubscribe raises isLoading or isError.
     */
    private var isContactSelected = false

    /**
     * Set only while publishSearchText writes searchQuery, so that an empty search made during
     * that write is ignored.
     */
    private var isClearingText = false

    /**
     * Holds at most one timer; cancelCountdown cancels it and sets it to null.
     */
    private var countDownTimer: CountDownSecondsTimer? = null

    override val isSearchVisible: SingleLiveEvent<Boolean>
        get() = emptyResultState

    override val isRefreshing: SingleLiveEvent<Boolean>
        get() = searchClearedState

    override val isBackEnabled: SingleLiveEvent<Boolean>
        get() = errorState

    override val serviceResult: SingleLiveEvent<ServiceList>
        get() = servicesState

    override val errorMessage: SingleLiveEvent<String>
        get() = searchTextState

    override val isLoading: SingleLiveEvent<Boolean>
        get() = contactSelectedState

    override val contacts: SingleLiveEvent<List<Contact>>
        get() = contactsState

    override val services: SingleLiveEvent<ErrorDomainModel>
        get() = paySdkErrorState

    override val isEmpty: SingleLiveEvent<Boolean>
        get() = searchLoadingState

    override val isButtonEnabled: SingleLiveEvent<Boolean>
        get() = permissionNeededState

    override val isError: SingleLiveEvent<Boolean>
        get() = timerFinishedState

    override val searchQuery: SingleLiveEvent<String>
        get() = searchTextLiveState

    override val isLoadingMore: SingleLiveEvent<Boolean>
        get() = searchEnabledState


    private var selectedContact: Contact? = null
    private var hasPermission = false
    private var isPhoneValid = false
    private var isInitialized = false
    /**
     * When true and permission is granted, search only echoes typed text to errorMessage and does
     * not query services.
     */
    private var isFullListShown = true
    private var searchText = ""

    /**
     * Clears the session, including isInitialized, so the next onStart reloads the bill.
     * hasPermission and isFullListShown are kept.
     */
    private fun resetState() {
        cancelCountdown()
        selectedContact = null
        isInitialized = false
        isPhoneValid = false
        isContactSelected = false
        isClearingText = false
        searchText = ""
        isError.value = null
        isLoading.value = null
        isRefreshing.value = null
        contacts.value = null
        serviceResult.value = null
        searchQuery.value = null
    }

    /**
     * Checks only the characters; the ten-digit length is checked separately with isTenDigitCode.
     */
    private fun isValidPhone(text: String) = text.isDigitsOnly()

    /**
     * Chooses what to re-emit on start with permission. With no contacts, it re-emits cached
     * services or, if there is text, fetches them from the use case, and isLoadingMore turns true
     * when no services remain. With contacts, it re-emits services only for a valid ten-digit
     * number that already has them, and otherwise re-emits the contacts.
     */
    private fun updateContactsState() {
        isSearchVisible.value = false
        if (contacts.value.isNullOrEmpty()) {
            when {
                serviceResult.value?.services?.isNotEmpty() == true -> {
                    serviceResult.refreshLiveData()
                    isFullListShown = false
                }
                searchText.length > 0 -> {
                    serviceResult.value = simpleServicesUseCase.getServices()
                    // The full list stays on when the fetched list is empty or null.
                    isFullListShown = serviceResult.value?.services?.isEmpty() ?: true
                }
            }
            isLoadingMore.value = serviceResult.value?.services?.isEmpty() ?: true
        } else {
            if (serviceResult.value?.services?.isNotEmpty() == true && isPhoneValid && searchText.isTenDigitCode()) {
                serviceResult.refreshLiveData()
            } else {
                contacts.refreshLiveData()
            }
        }
    }

    /**
     * Start path without permission. It drops contacts and the selection and enables the button.
     * For non-empty text it re-emits cached services or fetches them again, and it shows
     * isSearchVisible when no services remain.
     */
    private fun resetSearchResults() {
        isFullListShown = false
        isContactSelected = false
        selectedContact = null
        contacts.value = null
        isLoadingMore.value = false
        errorMessage.value = null
        isButtonEnabled.value = true
        if (searchText.length > 0) {
            serviceResult.value?.services?.let {
                if (it.isNotEmpty()) {
                    serviceResult.refreshLiveData()
                } else {
                    serviceResult.value = simpleServicesUseCase.getServices()
                }
            } ?: run { serviceResult.value = simpleServicesUseCase.getServices() }
        }
        isSearchVisible.value = serviceResult.value?.services.isNullOrEmpty()
    }

    private fun setSearchText(text: String) {
        errorMessage.value = text
    }

    private fun updateSearchState() {
        searchServices()
        // Overwrites the isEmpty value set in searchServices, which also required isPhoneValid,
        // with one based only on the ten-digit check.
        isEmpty.value = searchText.isTenDigitCode()
    }

    private fun searchServices() {
        onCleared()
        isBackEnabled.value = false
        isEmpty.value = searchText.isTenDigitCode() && isPhoneValid
        // Only a ten-digit, all-digit number reaches the network. A cached non-empty list returns
        // early, so selectContact and refreshContacts clear or empty serviceResult first to force
        // a new fetch.
        if (searchText.isTenDigitCode() && isPhoneValid) {
            val cachedServices = serviceResult.value?.services
            if (!cachedServices.isNullOrEmpty()) {
                return
            }
            analyticsUseCase.showDialog()
            // The query expects the number with a leading "7" instead of "+7"
            simpleServicesUseCase.getSimpleServices(mapOf(PHONE_KEY to "7" + searchText))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isError.value = !isContactSelected; isLoading.value = isContactSelected }
                .doFinally {
                    // Clears both progress flags on success or error: doOnSubscribe raised isError
                    // for a typed number and isLoading for a selected contact.
                    isError.value = false
                    isLoading.value = false
                }
                .relayOnError({ serviceList ->
                    metricPushEvent.setFormValid(true)
                    simpleServicesUseCase.setServices(serviceList)
                    // A contact whose number yields exactly one service goes straight to
                    // openServices. Any other count, or a typed number, shows the list and drops
                    // the selection.
                    if (serviceList.services.size == 1 && isContactSelected) {
                        openServices(serviceList.services.first())
                    } else {
                        serviceResult.value = serviceList
                        selectedContact = null
                        isContactSelected = false
                    }
                    isSearchVisible.value = serviceList.services.isEmpty()
                }, ::onSearchError).addDisposable()
        } else {
            // Incomplete or non-digit number: publishes an empty list. With permission it returns
            // to full-list mode and echoes the text; without permission it sets isSearchVisible.
            isFullListShown = hasPermission
            serviceResult.value = ServiceList(emptyList())
            isSearchVisible.value = !hasPermission
            if (isFullListShown) {
                errorMessage.value = searchText
            }
        }
    }

    private fun publishSearchText() {
        isClearingText = true
        searchQuery.value = searchText
        isClearingText = false
    }

    /**
     * Fatal errors leave through finishWithSuccess to the result screen. Other errors mark the
     * form invalid and report the message. REFILL_IS_NOT_POSSIBLE then publishes the error model,
     * and any other type sets isBackEnabled.
     */
    private fun onSearchError(paySdkException: PayException) {
        paySdkException.logError()
        if (paySdkException.payError.errorIsFatal) {
            finishWithSuccess()
        } else {
            metricPushEvent.setFormValid(false)
            analyticsUseCase.showInputError(paySdkException.payError.getErrorMessage())
            when (paySdkException.payError.errorType) {
                ErrorType.REFILL_IS_NOT_POSSIBLE -> {
                    services.value = paySdkException.payError
                }
                else -> isBackEnabled.value = true
            }
        }
    }

    private fun finishWithSuccess() {
        resetState()
        PaySdk.obtain().navigator.navigateToResult()
    }

    /**
     * The finish listener sets isError true. addContacts cancels the timer, so isError fires only
     * if no contacts arrive before the timer ends.
     */
    private fun startCountdown() {
        countDownTimer = CountDownSecondsTimer(TIMER_DELAY)
        countDownTimer?.setOnFinishListener {
            isError.value = true
        }
        countDownTimer?.start()
    }

    private fun cancelCountdown() {
        isError.value = false
        countDownTimer?.cancelSilently()
        countDownTimer = null
    }

    /**
     * Cancels the countdown before publishing, so the timer's finish listener cannot set isError
     * after contacts arrive.
     */
    override fun addContacts(contacts: List<Contact>) {
        cancelCountdown()
        this.contacts.value = contacts
    }

    override fun clearSelection() {
        searchServices()
    }

    /**
     * Passes the raw searchText plus a formatted copy. The name and picture come from the selected
     * contact when there is one, otherwise from the service. Afterwards it clears the selection
     * and cached results and resets isInitialized before moving to the next screen.
     */
    override fun openServices(servicesParams: SimpleServiceParams) {
        simpleServicesUseCase.payServicePhone(
            servicesParams,
            searchText,
            ServiceDescriptionInfo(
                selectedContact?.name ?: servicesParams.name,
                formatPhoneNumber(searchText),
                selectedContact?.imageUri,
                if (selectedContact != null) R.drawable.ps_ic_retail_user_profile else resolveIconRes(servicesParams.name),
                servicesParams.balance?.amount
            ),
            backToInputFragment = true
        )
        metricPushEvent.showServiceDetails(servicesParams.id)
        analyticsUseCase.showServiceName(servicesParams.name)
        selectedContact = null
        isInitialized = false
        isContactSelected = false
        isClearingText = false
        contacts.value = null
        serviceResult.value = null
        PaySdk.obtain().navigator.openNextScreen()
    }

    /**
     * For a valid number it empties the cached services so searchServices fetches again; otherwise
     * it publishes an empty contact list.
     */
    override fun refreshContacts() {
        cancelCountdown()
        if (isPhoneValid) {
            isFullListShown = false
            contacts.value = null
            serviceResult.value = ServiceList(emptyList())
            searchServices()
        } else {
            contacts.value = emptyList()
        }
    }

    override fun selectContact(contact: Contact) {
        // Strips PHONE_PREFIX, so "+79001234567" becomes "9001234567". isPhoneValid is then set
        // without a digit check, and serviceResult is set to null so the cache does not skip the
        // fetch.
        searchText = contact.phone.substringAfter(PHONE_PREFIX)
        selectedContact = contact
        isContactSelected = true
        isPhoneValid = true
        publishSearchText()
        serviceResult.value = null
        searchServices()
    }

    /**
     * Permission turns isRefreshing on and isButtonEnabled off, and the reverse when it is denied.
     */
    override fun setPermissionGranted(isGranted: Boolean) {
        hasPermission = isGranted
        isRefreshing.value = isGranted
        isButtonEnabled.value = !isGranted
    }

    /**
     * Resets the session and navigates back.
     */
    override fun requestPermission() {
        resetState()
        PaySdk.obtain().navigator.navigateBack()
    }

    override fun dismiss() {
        metricPushEvent.showServiceSelection()
    }

    override fun loadContacts() {
        cancelCountdown()
        startCountdown()
    }

    /**
     * Ignores a repeated value and the empty echo from publishSearchText. Empty text goes back to
     * full-list mode when permission is granted. For example, with full-list mode off,
     * "9001234567" is ten digits and all digits, so it goes through updateSearchState to a fetch.
     */
    override fun search(text: String) {
        if (searchText == text) return
        if (text.isEmpty() && isClearingText) return
        searchText = text
        isPhoneValid = isValidPhone(text)
        if (text.isEmpty()) {
            isFullListShown = hasPermission
        }
        if (isFullListShown && hasPermission) {
            setSearchText(text)
        } else {
            updateSearchState()
        }
    }

    /**
     * Clears both progress flags and enables the button from the digit check of the current text,
     * before the first-start branch may replace that text.
     */
    override fun onStart() {
        isLoading.value = false
        isError.value = false
        isPhoneValid = isValidPhone(searchText)
        isButtonEnabled.value = isPhoneValid
        if (!isInitialized) {
            // The number from getBill is treated as valid without checking its digits.
            isPhoneValid = true
            isInitialized = true
            isFullListShown = false
            searchText = simpleServicesUseCase.getBill()
            publishSearchText()
        } else {
            if (searchText.length > 0) {
                isEmpty.value = searchText.isTenDigitCode()

            }
        }
        if (hasPermission) {
            updateContactsState()
        } else {
            resetSearchResults()
        }
    }

    companion object {
        /**
         * Contact phones lose this prefix, and the query sends "7" plus the digits under
         * PHONE_KEY, so "9001234567" is sent as "79001234567".
         */
        private const val PHONE_PREFIX = "+7"
        private const val PHONE_KEY = "phone"
        private const val TIMER_DELAY = 1000L
    }
}
