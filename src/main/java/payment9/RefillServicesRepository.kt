/*
 * Keeps the state of a refill payment in the session: the service list, the account number or
 * phone being paid, and the display details derived from them. Both pay methods first pass the
 * bill or phone to SessionManager as refill options. They then write the description, the
 * formatted details, the service params and the back-navigation flag into the shared data. Service
 * lists come from the payment API with the usual error handling: the stored error is cleared on
 * subscribe and replaced with payError on failure. clearServices resets these shared fields and
 * the refill options.
 */
package payment9

import app.model.service.ServiceList
import app.model.service.SimpleServiceParams
import app.payment.MTSPayRefillServiceOptions as RefillServiceOptions
import app.payment.api.PaymentApi
import app.session3.SessionManager
import io.reactivex.rxjava3.core.Single
import payment3.PaymentState
import payment6.ServiceDescriptionInfo
import ixradex.relayError
import app.livedata.formatPhoneNumber
import app.livedata.formatWithSpaces

/**
 * Реализация [ServicesRepository] для сервисов пополнения
 */
internal class RefillServicesRepository(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: SessionManager
) : ServicesContract {

    /**
     * Сохраняет данные для оплаты по лицевому счету
     */
    override fun payServiceBill(
        servicesParams: SimpleServiceParams,
        bill: String,
        refillServiceDescriptionInfo: ServiceDescriptionInfo,
        backToInputFragment: Boolean
    ) {
        setBill(bill)
        with(shareDataRepository.getSharedData()) {
            setServiceDescriptionInfo(refillServiceDescriptionInfo)
            // The display details hold the bill formatted with spaces, while the raw bill goes
            // into the refill options through setBill.
            setPayDetails(formatWithSpaces(bill))
            setServicesParams(servicesParams)
            setBackToInputFragment(backToInputFragment)
        }
    }

    /**
     * Валидирует лицевой счет
     */
    override fun isBillValid(bill: String?): Boolean {
        // Only the length is checked, not the characters. Lengths 9, 11, 12 and 13 pass, so 10 or
        // 14 characters fail. A null bill fails both tests because its length is null, and null
        // neither equals 9 nor lies in the range.
        return bill?.length == 9 || bill?.length in 11..13
    }

    override fun getServices(): ServiceList {
        // Returns an empty list rather than null when no services have been stored yet or after
        // clearServices.
        return shareDataRepository.getSharedData().initPaymentServices ?: ServiceList(emptyList())
    }

    override fun setServices(services: ServiceList) {
        shareDataRepository.getSharedData().initPaymentServices = services
    }

    /**
     * Сохраняет данные для оплаты по номеру телефона
     */
    override fun payServicePhone(
        servicesParams: SimpleServiceParams,
        phone: String,
        refillServiceDescriptionInfo: ServiceDescriptionInfo,
        backToInputFragment: Boolean
    ) {
        setPhone(phone)
        with(shareDataRepository.getSharedData()) {
            setServiceDescriptionInfo(refillServiceDescriptionInfo)
            // The display details hold the phone formatted as a phone number, while the raw value
            // goes into the refill options through setPhone.
            setPayDetails(formatPhoneNumber(phone))
            setServicesParams(servicesParams)
            setBackToInputFragment(backToInputFragment)
        }
    }

    override fun getSessionId(): String {
        val initOptions = shareDataRepository.getInitOptions()
        // значение и результат проверки не используются, всегда возвращается пустая строка
        initOptions.refillOptions
        isBillValid("")
        return ""
    }

    override fun setBill(bill: String) {
        shareDataRepository.refillService(RefillServiceOptions(bill = bill))
    }

    override fun clearServices() {
        shareDataRepository.getSharedData().serviceDescriptionInfo = null
        shareDataRepository.getSharedData().initPaymentServices = null
        shareDataRepository.getSharedData().isPresettedService = false
        shareDataRepository.getSharedData().paymentTools = PaymentState()
        shareDataRepository.getSharedData().availableAutoPayments = null
        // Runs after the service fields are nulled and payment tools are replaced with a new
        // PaymentState. It also replaces the refill options with a default object.
        shareDataRepository.refillService(RefillServiceOptions())
    }

    override fun setPhone(phone: String) {
        shareDataRepository.refillService(RefillServiceOptions(phone = phone))
    }

    override fun getSimpleServices(
        servicesParams: Map<String, String>,
        sessionId: String?
    ): Single<ServiceList> {
        // An explicit session id is used as given; null falls back to the current session's id.
        val sessionIdStr = sessionId ?: shareDataRepository.getSessionId()
        return paySdkCoreRepository.getServicesParams(sessionIdStr, servicesParams)
            .doOnSubscribe { shareDataRepository.clearErrorDomainModel() }
            .relayError { shareDataRepository.setErrorDomainModel(it.payError) }
            .map { it }
    }

    override fun getBill(): String {
        val initOptions = shareDataRepository.getInitOptions()
        // значение не используется, всегда возвращается пустая строка
        initOptions.refillOptions
        return ""
    }

}
