/*
 * View model for a bank-selection payment screen. On start it either opens the status screen, when
 * the scenario store reports cashback, or logs one-time session analytics and loads the session's
 * bank list, with a built-in list if loading fails. Choosing a bank gets a payment link, either
 * from a stored invoice id or by starting invoicing off the main thread. It then puts the link on
 * screenState and hands it to the scenario store. Progress flags are SingleLiveEvents set on
 * subscribe and cleared in doFinally, and each subscription is registered through addDisposable.
 */
package ru.telvolin.paysdk.presentation.sbp.pay

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.bank.BankUrlInfo
import app.link.ImageLink
import app.livedata.SingleLiveEvent
import app.payment.models.ScenarioType
import payment.invoice.InvoiceProcess
import payment.invoice.PaymentSource
import payment.invoice.PaymentType2 as PaymentType
import payment3.BankAppOpenResult
import payment7.ErrorDomainModel
import payment9.PaymentStateStore
import payment9.PaymentView
import payment9.PaySdkView
import payment9.SessionItemsSource
import payment.ui.utils.logError
import app.scheduler.SchedulersIo
import app.scheduler.SchedulersMain
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import sbp.SbpPayViewModel
import ixradex.relayOnError

internal class SBPPayFragmentViewModelImpl(
    private val sbpPayAvailableBanksUseCase: SessionItemsSource,
    private val invoiceCreateUseCase: InvoiceProcess,
    private val topUpLewisInvoiceCreateUseCase: InvoiceProcess,
    private val paymentScenarioUseCase: PaymentStateStore,
    private val sbpSessionScenario: PaymentSource,
    private val metricPushEvent: PaymentView,
    private val analyticsUseCase: PaySdkView
) : PaySdkBaseViewModel(), SbpPayViewModel {
    /**
     * Lets initOnce log the timer and refund-info events only once until reset clears the flag, so
     * the next onStart after a reset logs them again.
     */
    private var sessionStarted: Boolean = false
    override val isBankListVisible: SingleLiveEvent<Boolean> = SingleLiveEvent()
    override val isProcessing: SingleLiveEvent<Boolean> = SingleLiveEvent()
    override val isBankProcessing: SingleLiveEvent<Boolean> = SingleLiveEvent()
    override val banks: SingleLiveEvent<List<ImageLink>> = SingleLiveEvent()
    override val paymentResult: SingleLiveEvent<ErrorDomainModel> = SingleLiveEvent()
    override val screenState: SingleLiveEvent<BankUrlInfo> = SingleLiveEvent()

    /**
     * Only the general invoice process is reset here; the top-up process keeps whatever invoice
     * state it holds.
     */
    override fun reset() {
        sessionStarted = false
        invoiceCreateUseCase.reset()
        analyticsUseCase.showBackButton()
        if (paymentScenarioUseCase.getFlowState() == ScenarioType.REFILL_LEWIS) {
            PaySdk.obtain().navigator.navigateBack()
        } else {
            PaySdk.obtain().navigator.navigateBack()
        }
    }

    override fun confirm() {
        metricPushEvent.showSbp()
        analyticsUseCase.hideHelp()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
        when (event) {
            // Pausing while the store reports the bank as enabled records OPEN_APP. Other events
            // only reach the base handler.
            Lifecycle.Event.ON_PAUSE -> {
                if (paymentScenarioUseCase.isBankEnabled) {
                    paymentScenarioUseCase.setState(BankAppOpenResult.OPEN_APP)
                }
            }

            else -> {}
        }
    }

    override fun observeSbpState(sbpStateFlow: BankAppOpenResult) {
        paymentScenarioUseCase.setState(sbpStateFlow)
    }

    /**
     * The payment starts before any analytics are sent. The "allBanks" entry logs the generic
     * selection events instead of a bank name.
     */
    override fun selectBank(sbpBankInfo: ImageLink) {
        startPayment(sbpBankInfo)
        if (!isAllBanks(sbpBankInfo)) {
            metricPushEvent.showBank(sbpBankInfo.name)
            analyticsUseCase.showBankName(sbpBankInfo.name)
        } else {
            metricPushEvent.showBankSelection()
            analyticsUseCase.disableResend()
        }
    }

    /**
     * With cashback reported, no bank list is loaded and the session analytics are not logged.
     */
    override fun onStart() {
        if (paymentScenarioUseCase.hasCashBack()) {
            openResultScreen()
        } else {
            initOnce()
            loadSbpBanks()
        }
    }

    private fun publishPaymentLink(
        url: String,
        sbpBankInfo: ImageLink?
    ) {
        // The same BankUrlInfo is put on screenState through also and then passed to
        // performBankStart, so the screen and the store see one object; hasMoreBanks is always
        // true on this path.
        paymentScenarioUseCase.performBankStart(
            BankUrlInfo(
                url = url,
                bankInfo = sbpBankInfo,
                hasMoreBanks = true
            ).also { screenState.value = it }
        )
    }

    private fun loadSbpBanks() {
        addDisposable(
            sbpPayAvailableBanksUseCase.loadSessionItems(sbpSessionScenario.sessionId)
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())
                .doOnSubscribe {
                    // The list spinner turns on when the subscription starts, and doFinally turns
                    // it off after both success and error.
                    isBankListVisible.value = true
                }
                .doFinally { isBankListVisible.value = false }
                .relayOnError({ banks.value = it }, {
                    it.logError()
                    // Any load error is logged and the fallback list is shown, so the bank list is
                    // still filled after a failure.
                    banks.value = createDefaultBanks()
                })
        )
    }

    /**
     * Fallback list of five banks, each holding a display name, a scheme id and an image base
     * path.
     */
    private fun createDefaultBanks() = listOf(
        ImageLink(
            "Сбербанк",
            "bank100000000111",
            "https://cdn.example/assets/images/bank/Sberbank/"
        ),
        ImageLink("ВТБ", "bank100000000005", "https://cdn.example/assets/images/bank/VTB/"),
        ImageLink(
            "Тинькофф",
            "bank100000000004",
            "https://cdn.example/assets/images/bank/Tinkoff/"
        ),
        ImageLink(
            "Альфа-банк",
            "bank100000000008",
            "https://cdn.example/assets/images/bank/Alfabank/"
        ),
        ImageLink(
            "Демобанк",
            "bank100000000017",
            "https://cdn.example/assets/images/bank/Demobank/"
        )
    )

    private fun isAllBanks(sbpBankInfo: ImageLink): Boolean {
        // Exact, case-sensitive match on the scheme only; the name is not checked.
        return sbpBankInfo.schema == "allBanks"
    }

    private fun initOnce() {
        if (!sessionStarted) {
            analyticsUseCase.showTimer()
            metricPushEvent.showRefundInfo()
            sessionStarted = true
        }
    }

    private fun openBankAppScreen() {
        // Despite the method name, this navigates to the result screen and is used only for fatal
        // invoicing errors.
        PaySdk.obtain().navigator.navigateToResult()
    }

    private fun openResultScreen() {
        PaySdk.obtain().navigator.openSbpStatus()
    }

    private fun startPayment(sbpBankInfo: ImageLink?) {
        // Выбираем, какой зависимый LiveData должен начать показывать процесс
        val loadingLiveData = when (sbpBankInfo) {
            // A null bank drives the general isProcessing flag. selectBank always passes a bank,
            // so that path drives isBankProcessing.
            null -> isProcessing
            else -> isBankProcessing
        }

        // Выбираем, от какого UseCase получить paymentId
        val paymentIdGetter = when (sbpSessionScenario.paymentType) {
            // A TOP_UP_LEWIS payment type uses the top-up invoice process, and every other type
            // uses the general one.
            PaymentType.TOP_UP_LEWIS -> topUpLewisInvoiceCreateUseCase
            else -> invoiceCreateUseCase
        }

        // If the chosen process already has an invoiceId, that value is passed on as the link url
        // right away and no invoicing request is made.
        paymentIdGetter.invoiceId?.let {
            publishPaymentLink(it, sbpBankInfo)
        } ?: addDisposable(
            paymentIdGetter.startInvoicing()
                .subscribeOn(SchedulersIo.io())
                .observeOn(SchedulersMain.main())
                .doOnSubscribe {
                    loadingLiveData.value = true
                }
                .doFinally {
                    loadingLiveData.value = false
                }
                .relayOnError({ paymentPage ->
                    publishPaymentLink(paymentPage.paymentPageUrl, sbpBankInfo)
                }, {
                    it.logError()
                    // A fatal error leaves for the result screen. Any other error is posted to
                    // paymentResult so the screen can show it and allow another try.
                    if (it.payError.errorIsFatal) openBankAppScreen()
                    else paymentResult.value = it.payError
                })
        )
    }
}
