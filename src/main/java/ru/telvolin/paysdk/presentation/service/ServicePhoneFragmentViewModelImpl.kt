/*
 * Drives the phone-entry service screen. Each changed input is stored and, once it passes
 * isTenDigitCode, the services for that number are requested off the main thread and published to
 * the view. Results, loading flags and errors go through private SingleLiveEvent holders that are
 * exposed under the ServicePhoneViewModel names. onStart restores an earlier list or the
 * repository's stored one. Choosing a service hands it to the repository and opens the next
 * screen, while fatal load errors end the flow at the result screen.
 */
package ru.telvolin.paysdk.presentation.service

import app.livedata.SingleLiveEvent
import app.livedata.formatPhoneNumber
import app.livedata.refreshLiveData
import app.livedata.resolveIconRes
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import app.model.service.ServiceList
import app.model.service.SimpleServiceParams
import app.paysdk.service.ServicePhoneViewModel
import app.payerror.PayException
import payment.ui.utils.getErrorMessage
import payment.ui.utils.isTenDigitCode
import payment.ui.utils.logError
import payment6.ServiceDescriptionInfo
import payment7.ErrorDomainModel
import payment7.ErrorType
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ServiceFlowFactory
import payment9.ServicesContract as ServicesRepository
import ixradex.relayOnError
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel

/**
 * ViewModel that loads services for an entered phone number and handles errors.
 */
internal class ServicePhoneFragmentViewModelImpl(
    private val simpleServicesUseCase: ServicesRepository,
    private val analyticsUseCase: PaySdkView,
    private val servicesDescriptionInfoUseCase: ServiceFlowFactory,
    private val metricPushEvent: PaymentView,
) : PaySdkBaseViewModel(), ServicePhoneViewModel {

    /**
     * Private event holders that the overrides below expose under the interface's names. Errors of
     * type REFILL_IS_NOT_POSSIBLE reach the view as phoneError, and all other non-fatal errors
     * reach it as emptyText.
     */
    private val servicesState = SingleLiveEvent<ServiceList>()
    private val loadingState = SingleLiveEvent<Boolean>()
    private val errorState = SingleLiveEvent<ErrorDomainModel>()
    private val refillErrorState = SingleLiveEvent<ErrorDomainModel>()

    private val buttonEnabled = SingleLiveEvent<Boolean>()

    private val hintState = SingleLiveEvent<String>()

    /**
     * Becomes true on the first onStart and false again on reset, on selection or on a fatal
     * error. While it is true, onStart only recomputes the next-button state instead of reloading
     * the hint.
     */
    val firstStart = SingleLiveEvent<Boolean>()
    private val nextEnabled = SingleLiveEvent<Boolean>()

    override val phoneError = refillErrorState

    override val emptyText = errorState

    override val services = servicesState

    override val isLoading = loadingState

    override val isEmpty = buttonEnabled

    override val phone = hintState

    override val isPhoneEnabled = nextEnabled

    /**
     * Last text passed to inputPhone, stored without the leading 7 that loadPhoneServices adds to
     * the request.
     */
    private var phoneNumber: String = ""

    override fun reset() {
        firstStart.value = false
        PaySdk.obtain().navigator.navigateToStart()
    }

    override fun close() {
        metricPushEvent.showServiceSelection()
    }

    private fun loadPhoneServices() {
        onCleared()
        // Cleared before every attempt; handleError sets it back to true only for non-fatal errors
        // other than REFILL_IS_NOT_POSSIBLE.
        buttonEnabled.value = false
        if (phoneNumber.isTenDigitCode()) {
            val existServices = servicesState.value?.services
            // When a non-empty list is already held, no new request is made, even if the ten-digit
            // number is a different one.
            if (existServices?.isNotEmpty() == true) return
            analyticsUseCase.showDialog()
            // The number is sent with a 7 prefix, so input 9001234567 is sent as 79001234567.
            // Loading is true while the request runs and false once it ends, whether it succeeds
            // or fails.
            addDisposable(
                simpleServicesUseCase.getSimpleServices(mapOf("phone" to "7$phoneNumber"))
                    .subscribeOn(SchedulersIo.io())
                    .observeOn(SchedulersMain.main())
                    .doOnSubscribe { loadingState.value = true }
                    .doFinally { loadingState.value = false }
                    .relayOnError({
                        servicesState.value = it
                        metricPushEvent.setFormValid(true)

                    }, { handleError(it) })
            )
        } else {
            // Any input that fails isTenDigitCode clears the shown list.
            servicesState.value = ServiceList(emptyList())
        }
    }

    override fun inputPhone(text: String) {
        // Identical input is ignored, so the same text never triggers a second request or a second
        // button update.
        if (phoneNumber != text) {
            phoneNumber = text
            loadPhoneServices()
            nextEnabled.value = phoneNumber.isTenDigitCode()
        }
    }

    override fun onStart() {
        val existServices = servicesState.value?.services

        // An existing non-empty list is emitted again and the spinner is cleared; a missing or
        // empty list is replaced with the repository's stored services.
        if (existServices != null) {
            if (existServices.isNotEmpty()) {
                servicesState.refreshLiveData()
                loadingState.value = false
            } else {
                servicesState.value = simpleServicesUseCase.getServices()
            }
        } else {
            //services have not been loaded yet
            servicesState.value = simpleServicesUseCase.getServices()
        }
        // On the first start the hint comes from the repository's stored bill value; on later
        // starts only the next button is re-evaluated for the current number.
        if (firstStart.value != true) {
            firstStart.value = true
            hintState.value = simpleServicesUseCase.getBill()
        } else {
            nextEnabled.value = phoneNumber.isTenDigitCode()
        }
    }

    override fun onServiceSelected(servicesParams: SimpleServiceParams) {
        val serviceDescription = ServiceDescriptionInfo(
            title = servicesParams.name,
            subTitle = formatPhoneNumber(phoneNumber),
            imageUrlResId = resolveIconRes(servicesParams.name),
            balance = servicesParams.balance?.amount
        )
        // Passes true here, while the root screen passes false when it skips the service list.
        // Resetting firstStart makes the next onStart reload the hint.
        simpleServicesUseCase.payServicePhone(servicesParams, phoneNumber, serviceDescription, true)
        metricPushEvent.showServiceDetails(servicesParams.id)
        analyticsUseCase.showServiceName(servicesParams.name)
        firstStart.value = false
        PaySdk.obtain().navigator.openNextScreen()
    }

    private fun handleError(paySdkException: PayException) {
        paySdkException.logError()
        //Fatal errors affect the entire flow
        if (paySdkException.payError.errorIsFatal) {
            finishFlow()
        } else {
            // Non-fatal errors mark the form invalid and report their message, then go to one of
            // the two view events depending on errorType.
            metricPushEvent.setFormValid(false)
            analyticsUseCase.showInputError(paySdkException.payError.getErrorMessage())
            when (paySdkException.payError.errorType) {
                ErrorType.REFILL_IS_NOT_POSSIBLE -> refillErrorState.value =
                    paySdkException.payError
                else -> {
                    errorState.value = paySdkException.payError
                    buttonEnabled.value = true
                }
            }
        }
    }

    private fun finishFlow() {
        firstStart.value = false
        PaySdk.obtain().navigator.navigateToResult()

    }

    /**
     * Repeats the request for the current number, subject to the same ten-digit and existing-list
     * checks as typed input.
     */
    override fun retry() {
        loadPhoneServices()
    }

}
