/*
 * Shows the session's payment tools and turns a selection into a service lookup or a navigation
 * step. Choosing an account with a phone or bill requests the matching services on an IO thread
 * and reacts on the main thread by the number returned. With several services it stores them and
 * opens the phone or bill screen. With exactly one service it pays it directly and skips the list,
 * and with none it shows an unknown error. Choosing the PHONE or BILL tool clears stored services
 * and opens the matching entry screen. Non-fatal errors go to message, and fatal ones lead to the
 * result screen.
 */
package ru.telvolin.paysdk.presentation.service

import app.livedata.SingleLiveEvent
import app.livedata.stripCountryCode
import app.model.account.PaymentToolItem
import app.model.account.PaymentToolType
import app.paysdk.service.ServiceRootViewModel
import app.payerror.PayException
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import payment.ui.utils.getErrorMessage
import payment.ui.utils.isContactPickerAvailable
import payment.ui.utils.logError
import payment7.ErrorDomainModel
import payment9.PaySdkView
import payment9.PaymentSessionInfo
import payment9.PaymentView
import payment9.ServiceFlowFactory
import payment9.ServicesContract as ServicesRepository
import ixradex.relayOnError
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel

/**
 * ViewModel that shows the payment accounts and loads services by phone or bill.
 */
internal class ServiceRootFragmentViewModelImpl(
    private val serviceAccountUseCase: PaymentSessionInfo,
    private val simpleServicesUseCase: ServicesRepository,
    private val analyticsUseCase: PaySdkView,
    private val servicesDescriptionInfoUseCase: ServiceFlowFactory,
    private val metricPushEvent: PaymentView,
) : PaySdkBaseViewModel(), ServiceRootViewModel {

    private val loadingState = SingleLiveEvent<Boolean>()
    private val errorState = SingleLiveEvent<ErrorDomainModel>()
    /**
     * Filled only by onStart from the session's paymentMethods and shown to the view as accounts.
     */
    private val servicesListState = SingleLiveEvent<List<PaymentToolItem>>()

    override val accounts = servicesListState

    override val message = errorState

    override val inProgress = loadingState

    /**
     * Only ACCOUNT, PHONE and BILL items have an effect; any other type is ignored.
     */
    override fun selectAccount(item: PaymentToolItem) {
        when (item.type) {
            PaymentToolType.ACCOUNT -> {
                if (item.isMaster) {
                    analyticsUseCase.showConfirmStep()
                    metricPushEvent.showMasterScreen()
                }
                // Phone and bill are checked independently, so an account that carries both starts
                // two requests, each able to navigate on its own.
                val phone = item.phone
                if (!phone.isNullOrEmpty()) {
                    loadPhoneServices(phone)
                    if (!item.isMaster) {
                        metricPushEvent.showSlaveScreen()
                        analyticsUseCase.closeScreen()
                    }
                }
                val bill = item.bill
                if (!bill.isNullOrEmpty()) {
                    loadBillServices(bill)
                    if (!item.isMaster) {
                        metricPushEvent.showSlaveScreen()
                        analyticsUseCase.hideBackButton()
                    }
                }
            }
            PaymentToolType.PHONE -> {
                metricPushEvent.showPhoneInput()
                // Stored services are cleared first, so the entry screen does not offer a list
                // left over from a previous account.
                simpleServicesUseCase.clearServices()
                analyticsUseCase.hideInfo()
                // The contact picker is preferred when it is available; otherwise plain phone
                // entry is shown.
                if (isContactPickerAvailable()) PaySdk.obtain().navigator.showContactPicker()
                else PaySdk.obtain().navigator.showPhoneInput()
            }
            PaymentToolType.BILL -> {
                metricPushEvent.showBill()
                simpleServicesUseCase.clearServices()
                analyticsUseCase.showPayButton()
                PaySdk.obtain().navigator.showBillScreen()
            }
            else -> {}
        }
    }

    override fun close() {
        analyticsUseCase.hideCode()
        metricPushEvent.showServiceSelection()
    }

    /**
     * Rereads the session's payment methods on every start rather than keeping a copy.
     */
    override fun onStart() {
        servicesListState.value = serviceAccountUseCase.paymentMethods
    }

    /**
     * Requests services for a bill. The loading flag is true for as long as the request runs and
     * is reset when it finishes or fails.
     */
    private fun loadBillServices(bill: String) {
        addDisposable(
            simpleServicesUseCase.getSimpleServices(mapOf("bill" to bill))
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())
                .doOnSubscribe { loadingState.value = true }
                .doFinally { loadingState.value = false }
                .relayOnError({ serviceList ->
                    if (serviceList.services.size > 1) {
                        // For more than one service, the list and the bill are stored so that the
                        // bill screen can offer the choice.
                        simpleServicesUseCase.setServices(serviceList)
                        simpleServicesUseCase.setBill(bill)
                        PaySdk.obtain().navigator.showBillScreen()
                    } else if (serviceList.services.size == 1) {
                        //skip services screen
                        val service = serviceList.services[0]
                        // For exactly one service, it is paid directly with false as the last
                        // argument, and the next screen opens without a selection step.
                        simpleServicesUseCase.payServiceBill(
                            service,
                            bill,
                            servicesDescriptionInfoUseCase.createService(bill, service),
                            false
                        )
                        metricPushEvent.showServiceDetails(service.id)
                        PaySdk.obtain().navigator.openNextScreen()
                    } else {
                        // An empty result is shown as an unknown error instead of an empty list.
                        errorState.value = ErrorDomainModel.unknownError()
                    }
                }, { handleError(it) })
        )
    }

    /**
     * Sends the phone as given, whereas the phone screen adds a 7 itself. The stored and paid
     * phone has its country code stripped, while createService receives the full phone.
     */
    private fun loadPhoneServices(phone: String) {
        addDisposable(
            simpleServicesUseCase.getSimpleServices(mapOf("phone" to phone))
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())
                .doOnSubscribe { loadingState.value = true }
                .doFinally { loadingState.value = false }
                .relayOnError({ serviceList ->
                    if (serviceList.services.size > 1) {
                        simpleServicesUseCase.setServices(serviceList)
                        simpleServicesUseCase.setPhone(stripCountryCode(phone))
                        // Several services lead to the same contact-picker or phone-input choice
                        // as the PHONE tool, but with the list already stored.
                        if (isContactPickerAvailable()) PaySdk.obtain().navigator.showContactPicker()
                        else PaySdk.obtain().navigator.showPhoneInput()
                    } else if (serviceList.services.size == 1) {
                        //skip services screen
                        val service = serviceList.services[0]
                        simpleServicesUseCase.payServicePhone(
                            service,
                            stripCountryCode(phone),
                            servicesDescriptionInfoUseCase.createService(phone, service),
                            false
                        )
                        metricPushEvent.showServiceDetails(service.id)
                        PaySdk.obtain().navigator.openNextScreen()
                    } else {
                        errorState.value = ErrorDomainModel.unknownError()
                    }
                }, { handleError(it) })
        )
    }

    /**
     * Fatal errors leave for the result screen. Other errors report their message and appear in
     * message, and the user stays on this screen.
     */
    private fun handleError(paySdkException: PayException) {
        paySdkException.logError()
        //fatal error - close flow
        if (paySdkException.payError.errorIsFatal) {
            showBlockedScreen()
        } else {
            analyticsUseCase.showInputError(paySdkException.payError.getErrorMessage())
            errorState.value = paySdkException.payError
        }
    }

    /**
     * Has the same navigation effect as finishFlow on the phone screen, but firstStart is not
     * reset because this class has no such state.
     */
    private fun showBlockedScreen() {
        PaySdk.obtain().navigator.navigateToResult()

    }
}
