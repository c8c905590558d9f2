package ru.telvolin.paysdk.presentation.service

import app.livedata.resolveIconRes
import app.livedata.SingleLiveEvent
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import app.livedata.formatWithSpaces
import app.livedata.refreshLiveData
import app.model.service.ServiceList
import app.model.service.SimpleServiceParams
import app.paysdk.service.ServiceBillViewModel
import app.payerror.PayException
import payment.ui.utils.getErrorMessage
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
 * Встроенный вьюмодель для отрисовки подбора услуг на основании номера счета
 * @param simpleServicesUseCase Интерфейс для упрощенных платежей, наследуемый от [ServicesRepository]
 * @param analyticsUseCase Интерфейс для поддержки аналитики, наследуемый от [PaySdkView]
 * @param servicesDescriptionInfoUseCase Интерфейс для упрощенного заполнения данных услуги, наследуемый от [ServiceFlowFactory]
 * @param metricPushEvent Интерфейс для доступа к PushEvent сервису
 */
@Suppress("TooManyFunctions")
internal class ServiceBillFragmentViewModelImpl(
    private val simpleServicesUseCase: ServicesRepository,
    private val analyticsUseCase: PaySdkView,
    @Suppress("UnusedPrivateMember")
    private val servicesDescriptionInfoUseCase: ServiceFlowFactory,
    private val metricPushEvent: PaymentView,
) : PaySdkBaseViewModel(),
    ServiceBillViewModel {

    /** Наблюдаемые данные: список услуг */
    private val billLiveData = SingleLiveEvent<ServiceList>()

    /** Наблюдаемые данные: доступность кнопки "продолжить" */
    private val buttonEnabledLiveData = SingleLiveEvent<Boolean>()

    /** Наблюдаемые данные: отображение ошибки */
    private val errorLiveData = SingleLiveEvent<ErrorDomainModel>()

    /** Наблюдаемые данные: отображение лоадера */
    private val loadingLiveData = SingleLiveEvent<Boolean>()

    /** Наблюдаемые данные: содержимое поля счета */
    private val billTextLiveData = SingleLiveEvent<String>()

    /** Наблюдаемые данные: загружены ли услуги по счету */
    private val servicesLoadedLiveData = SingleLiveEvent<Boolean?>()

    /** Наблюдаемые данные: доступность кнопки "очистить поле счета" */
    private val clearEnabledLiveData = SingleLiveEvent<Boolean>()

    /** Наблюдаемые данные: сообщение об ошибке ввода */
    private val refillErrorLiveData = SingleLiveEvent<ErrorDomainModel>()

    /** Текущий счет */
    private var currentBill = ""

    /** [LiveData] с отображением ошибки результата. */
    override fun readEmptyTitle(): SingleLiveEvent<ErrorDomainModel> = errorLiveData

    /** [LiveData] с отображением ошибки ввода номера. */
    override fun readBillError(): SingleLiveEvent<ErrorDomainModel> = refillErrorLiveData

    /**
     * [LiveData] с доступностью кнопки. При неактивном состоянии заблокировать кнопку.
     */
    override fun readIsEditEnabled(): SingleLiveEvent<Boolean> = buttonEnabledLiveData

    /** [LiveData] с отображением состояния загрузки */
    override fun isEmptyVisible(): SingleLiveEvent<Boolean> = loadingLiveData

    /** [LiveData] с отображением состояния доступности кнопки очистки поля ввода. */
    override fun isClearVisible(): SingleLiveEvent<Boolean> = clearEnabledLiveData

    /** [LiveData] с текстом счета. Отображает счет, если есть сохраненный */
    override fun readBill(): SingleLiveEvent<String> = billTextLiveData

    /** [LiveData] с признаком начальной настройки экрана */
    fun getServicesLoaded(): SingleLiveEvent<Boolean?> = servicesLoadedLiveData

    /**
     * [LiveData] со списком услуг. Содержит все результаты подбора услуг на основании [currentBill].
     */
    override fun readServices(): SingleLiveEvent<ServiceList> = billLiveData

    /**
     * Метод для подбора услуг на основании указанного номера счета [currentBill].
     */
    private fun loadBillServices() {
        onCleared()
        loadingLiveData.value = false
        if (simpleServicesUseCase.isBillValid(currentBill)) {
            val services = billLiveData.value?.services
            if (services != null && services.isNotEmpty()) {
                return
            }
            analyticsUseCase.showCardScreen()
            val singleServices = simpleServicesUseCase
                .getSimpleServices(
                    mapOf("bill" to currentBill)
                )
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())

            addDisposable(
                singleServices
                    .doOnSubscribe {
                        buttonEnabledLiveData.value = true
                    }
                    .doFinally {
                        hideLoading()
                    }
                    .relayOnError(
                        onSuccess = { result ->
                            publishServices(result)
                        },

                        onError = { error ->
                            handleError(error)
                            showEmptyServices()
                        }
                    )
            )
        } else {
            billLiveData.value = ServiceList(emptyList())
        }
    }

    private fun publishServices(services: ServiceList) {
        billLiveData.value = services
        metricPushEvent.setFormValid(true)
    }

    /**
     * Метод для отображения ошибки на экране.
     * @param paySdkException Исключение, содержащее информацию об ошибке
     *
     * При фатальной ошибке открывает экран результата.
     * Иначе отображает ошибку под полем ввода или ошибку результата.
     */
    private fun handleError(paySdkException: PayException) {
        paySdkException.logError()
        if (paySdkException.payError.errorIsFatal) {
            showNoInternetError()
        } else {
            metricPushEvent.setFormValid(false)
            analyticsUseCase.showInputError(paySdkException.payError.getErrorMessage())
            when (paySdkException.payError.errorType) {
                ErrorType.REFILL_IS_NOT_POSSIBLE -> {
                    refillErrorLiveData.value = paySdkException.payError
                }

                else -> {
                    errorLiveData.value = paySdkException.payError
                    loadingLiveData.value = true
                }
            }
        }
    }

    /**
     * Вспомогательный метод для отображения сценария с отсутствием услуг.
     */
    private fun showEmptyServices() {
        billLiveData.value = ServiceList(emptyList())
    }

    /**
     * Вспомогательный метод для отображения сценария с фатальной ошибкой.
     */
    private fun showNoInternetError() {
        servicesLoadedLiveData.value = false
        PaySdk.obtain().navigator.navigateToResult()
    }

    /**
     * Вспомогательный метод для скрытия кнопки "продолжить".
     */
    private fun hideLoading() {
        buttonEnabledLiveData.value = false
    }

    /**
     * Сбрасывает состояние экрана и открывает поиск услуг
     */
    override fun clear() {
        servicesLoadedLiveData.value = false
        PaySdk.obtain().navigator.navigateToStart()
    }

    /**
     * Отправляет событие метрики
     */
    override fun close() {
        metricPushEvent.showServiceSelection()
    }

    /**
     * Основной обработчик изменения содержимого поля ввода счета
     *
     * @param text Текст в поле ввода
     *
     * При изменении поля запустить поиск услуг на основании полученного значения счета.
     * Если счет корректен, то активировать кнопку "очистить поле".
     */
    override fun onBillChanged(text: String) {
        val isEqual = currentBill == text
        if (isEqual) {
            return
        }
        currentBill = text

        loadBillServices()

        val isEnabled = simpleServicesUseCase.isBillValid(currentBill)
        clearEnabledLiveData.value = isEnabled
    }

    /** Стартовая настройка данных */
    override fun onStart() {
        val services = billLiveData.value?.services
        if (services != null && services.isNotEmpty()) {
            billLiveData.value?.apply {
                billLiveData.refreshLiveData()
                buttonEnabledLiveData.value = false
            }
        } else {
            billLiveData.value = simpleServicesUseCase.getServices()
        }
        val isLoaded = servicesLoadedLiveData.value == true
        if (isLoaded.not()) {
            servicesLoadedLiveData.value = true
            billTextLiveData.value = simpleServicesUseCase.getSessionId()
        }
    }

    /**
     * Основной обработчик выбора услуги из списка. Сохраняет выбранную услугу и возвращается назад.
     */
    override fun onServiceSelected(servicesParams: SimpleServiceParams) {
        val bill = currentBill
        simpleServicesUseCase.payServiceBill(
            servicesParams = servicesParams,
            bill = bill,
            refillServiceDescriptionInfo = ServiceDescriptionInfo(
                servicesParams.name,
                formatWithSpaces(currentBill),
                imageUrlResId = resolveIconRes(servicesParams.name),
            ),
            backToInputFragment = true,
        )
        metricPushEvent.showServiceDetails(servicesParams.id)
        analyticsUseCase.showServiceHint(servicesParams.name)
        servicesLoadedLiveData.value = false
        PaySdk.obtain().navigator.openNextScreen()

    }

    /**
     * Обработчик повторного запуска подбора услуг при нажатии кнопки "повторить".
     */
    override fun onRetry() {
        loadBillServices()
    }

}
