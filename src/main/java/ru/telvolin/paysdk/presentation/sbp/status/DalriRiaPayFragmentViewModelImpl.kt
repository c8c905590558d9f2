package ru.telvolin.paysdk.presentation.sbp.status

import app.bank.BankUrlInfo
import app.bank.ButtonsConfig
import app.livedata.SingleLiveEvent
import app.payment.PayResult
import payment.confirm.PaymentConfirmResult
import payment.invoice.PaymentSource
import payment.invoice.PaymentType2 as PaymentType
import payment.status.ActionStateProvider
import payment.status.PaymentStatusHandler
import payment.ui.utils.logError
import payment7.ErrorDomainModel
import payment9.PaySdkView
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider
import ixradex.subscribeObservable
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import dalriria.DalriRiaPayViewModel

/**
 * ViewModel, предназначенная для отображения диалога ожидания СБП.
 *
 * @param sbpPayStatusUseCase Интерфейс для работы c состоянием платежа.
 * @param sbpPayConfigScreenUseCase Интерфейс для работы с отображением кнопок закрыть/и далее на экране ожидания
 * @param successResultScreenVisible Интерфейс для проверки доступности пополнения.
 * @param sbpSessionScenario Интерфейс для работы со сценариями
 * @param resultMessageUseCase Интерфейс для подготовки данных к экрану результата
 * @param analyticsUseCase Интерфейс для аналитики
 * @param metricPushEvent Интерфейс для доступа к PushEvent сервису
 */
internal class DalriRiaPayFragmentViewModelImpl(
    private val sbpPayStatusUseCase: PaymentStatusHandler,
    private val sbpPayConfigScreenUseCase: ActionStateProvider,
    private val successResultScreenVisible: RefillChecker,
    private val sbpSessionScenario: PaymentSource,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView,
) : PaySdkBaseViewModel(),
    DalriRiaPayViewModel {

    /**
     * Отправлялась ли уже аналитика запроса статуса платежа
     */
    private var statusRequested = false

    /**
     * LiveData с данными банка
     */
    private val actionLiveData = SingleLiveEvent<BankUrlInfo>()

    /**
     * LiveData с данными по кнопке
     */
    private val buttonStateLiveData = SingleLiveEvent<ButtonsConfig>()

    /**
     * LiveData с результатом операции
     */
    private val resultLiveData = SingleLiveEvent<PayResult>()

    /**
     * LiveData с сообщением по ошибке
     */
    private val messageLiveData = SingleLiveEvent<ErrorDomainModel>()

    /**
     * Наблюдаемые данные банка
     */
    override val action: SingleLiveEvent<BankUrlInfo>
        get() = actionLiveData

    /** Наблюдаемые данные */
    override val buttonState: SingleLiveEvent<ButtonsConfig> get() = buttonStateLiveData

    /**
     * Наблюдаемый результат
     */
    override val result: SingleLiveEvent<PayResult>
        get() = resultLiveData

    /**
     * Наблюдаемое сообщение об ошибке
     */
    override val message: SingleLiveEvent<ErrorDomainModel>
        get() = messageLiveData

    /**
     * Основной обработчик статуса платежа по СБП.
     *
     * @param confirmResult Результат подтверждения платежа
     * при наличии результата происходит следующее
     *      если сценарий - пополнение луизы, то открываем экран пополнения
     *      иначе открываем экран результата, если он доступен, либо показываем сообщение результата
     */
    private fun handleStatusResult(confirmResult: PaymentConfirmResult) {
        if (confirmResult.result != null) {
            onCleared()
            when (sbpSessionScenario.paymentType) {
                PaymentType.TOP_UP_LEWIS -> {
                    PaySdk.obtain().navigator.openTopUpLewis()
                }

                else -> {
                    if (successResultScreenVisible.isRefillAvailable()) {
                        PaySdk.obtain().navigator.navigateToResult()
                    } else {
                        showResultMessage()
                    }
                }
            }
        }
    }

    private fun requestPayStatusOnce() {
        if (statusRequested.not()) {
            analyticsUseCase.trackStatusRequested()
            statusRequested = true
        }
    }

    /**
     * Вспомогательный метод для открыти экрана результатов.
     * Отправляет аналитику и публикует данные для экрана результата.
     */
    private fun showResultMessage() {
        analyticsUseCase.hideKeyboard()
        analyticsUseCase.hideCode()
        resultLiveData.value = resultMessageUseCase.getResultMessage()
    }

    /**
     * Закрывает SDK.
     */
    override fun onReturn() {
        PaySdk.obtain().navigator.closeScreen()
    }

    override fun onBack() {
        statusRequested = false
        analyticsUseCase.showSuccess()
        sbpPayStatusUseCase.getPayState()?.let { bankInfo ->
            if (bankInfo.hasMoreBanks) {
                PaySdk.obtain().navigator.openBankList()
            } else {
                if (buttonStateLiveData.value?.isLewis == true) {
                    PaySdk.obtain().navigator.navigateBack()
                } else {
                    PaySdk.obtain().navigator.navigateBack()
                }
            }
        }
    }

    /**
     * Отправляем аналитику и событие метрики.
     */
    override fun onClose() {
        analyticsUseCase.showInfo()
        metricPushEvent.showSbp()
    }

    /**
     * Запускает отслеживание статуса платежа.
     * Устанавливает состояния LiveData [buttonStateLiveData] для прорисовки кнопок.
     */
    override fun onStart() {
        requestPayStatusOnce()
        buttonStateLiveData.value = sbpPayConfigScreenUseCase.getActionState()

        val statusObservable =
            sbpPayStatusUseCase.observeStatus()
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())

        addDisposable(
            statusObservable.subscribeObservable(
                {
                    handleStatusResult(it)
                },
                {
                    it.logError()
                    when (sbpSessionScenario.paymentType) {
                        PaymentType.TOP_UP_LEWIS -> {
                            messageLiveData.value = it.payError
                            PaySdk.obtain().navigator.navigateBack()
                        }

                        else -> {
                            PaySdk.obtain().navigator.navigateToResult()
                        }
                    }
                }
            )
        )
    }

    /**
     * Публикует данные банка по текущему платежу.
     */
    override fun onRepeatOpen() {
        analyticsUseCase.showHelp()
        actionLiveData.value = sbpPayStatusUseCase.getPayState()
    }
}
