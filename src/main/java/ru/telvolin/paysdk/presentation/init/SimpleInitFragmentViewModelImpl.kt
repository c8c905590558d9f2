/*
 * Drives the SDK's first screen by loading the payment session and then moving on or showing an
 * error. onStart clears the error flag, stores a service type, signals storage, then requests the
 * SSO session on an IO thread and delivers the result on the main thread. On success the response
 * is copied into shared session data, refillLoaded fires and the navigator opens the next screen.
 * On failure handleError either closes the screen for fatal errors or publishes the error for
 * display. The public events are getters over private SingleLiveEvent fields, so observers and
 * this class use the same instances.
 */
package ru.telvolin.paysdk.presentation.init

import app.scheduler.SchedulersIo
import payment7.ErrorDomainModel
import app.payerror.PayException
import app.scheduler.SchedulersMain
import app.progress.ProgressState
import app.progress.ProgressType
import refill.RefillInitViewModel
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdkuikit.base.PaySdkBaseViewModel
import ixradex.subscribeWithCallbacks
import app.session3.SessionManager
import app.livedata.SingleLiveEvent
import payment9.MetricsPusher
import payment9.PaySdkCoreGateway
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ServiceFlowFactory
import payment9.ServicesContract as ServicesRepository
import payment9.SessionHeaderRepository
import payment.ui.utils.getErrorMessage
import payment.ui.utils.logError

internal class SimpleInitFragmentViewModelImpl(
    private val simpleInitRefillUseCase: PaySdkCoreGateway,
    private val simpleServicesUseCase: ServicesRepository,
    private val sessionInfoUseCase: SessionHeaderRepository,
    private val shareDataRepository: SessionManager,
    private val analyticsUseCase: PaySdkView,
    private val servicesDescriptionInfoUseCase: ServiceFlowFactory,
    private val metricPushEvent: PaymentView,
    private val sharedMetricsUseCase: MetricsPusher
) : PaySdkBaseViewModel(), RefillInitViewModel {

    /**
     * Each overridden event is a getter, not an initialized property, so it reads the private
     * field declared below only when accessed, after construction.
     */
    override val errorMessage: SingleLiveEvent<ErrorDomainModel>
        get() = navigationData

    override val refillLoaded: SingleLiveEvent<Boolean>
        get() = sessionReady

    override val progressState: SingleLiveEvent<ProgressState>
        get() = loadState

    /**
     * errorVisibility is backed by loadingData: set false on start and close, true for non-fatal
     * errors.
     */
    override val errorVisibility: SingleLiveEvent<Boolean>
        get() = loadingData

    override val fullScreenError: SingleLiveEvent<ErrorDomainModel>
        get() = errorData

    private val errorData = SingleLiveEvent<ErrorDomainModel>()
    private val navigationData = SingleLiveEvent<ErrorDomainModel>()
    private val loadState = SingleLiveEvent<ProgressState>()
    private val loadingData = SingleLiveEvent<Boolean>()
    private val sessionReady = SingleLiveEvent<Boolean>()

    private var initType: ServiceType? = null

    override fun onInitRequested() {
        analyticsUseCase.showLogo()
    }

    /**
     * Pushes the init metric and analytics event and hides any error shown by handleError.
     */
    override fun onClose() {
        metricPushEvent.showInit()
        analyticsUseCase.hideCode()
        errorVisibility.setValue(false)
    }

    override fun onStart() {
        // Cleared before the new request so an error left from an earlier attempt is hidden while
        // loading.
        errorVisibility.setValue(false)

        initType = resolveServiceType()

        PaySdk.obtain().storage.showInit()

        initWithSessionId()
    }

    private fun resolveServiceType(): ServiceType {
        // The options are only read; the result is always UNKNOWN.
        shareDataRepository.initOptions.refillOptions
        shareDataRepository.initOptions.refillOptions
        shareDataRepository.initOptions.lewisOptions
        return ServiceType.UNKNOWN
    }

    /**
     * A non-null token overrides the stored SSO token id; otherwise the stored value is used,
     * which may itself be null. When sessionOptions is null no request is made and no progress,
     * result or error event fires.
     */
    private fun initWithSessionId(token: String? = null) {
        val ssoTokenId = token ?: shareDataRepository.initOptions.ssoTokenId

        with(shareDataRepository.initOptions) {
            refillOptions
            lewisOptions
            sessionOptions?.let {
                loadSession(it.sessionId, ssoTokenId)
            }
        }
    }

    private fun loadSession(sessionId: String, webSSOTokenId: String?) {
        // Progress is switched on in doOnSubscribe; only the error callback switches it off, while
        // success leaves through openNextScreen.
        sessionInfoUseCase.requestSsoSession(sessionId, webSSOTokenId)
            .subscribeOn(SchedulersIo.io())
            .observeOn(SchedulersMain.main())
            .doOnSubscribe {
                progressState.setValue(ProgressState(true, ProgressType.LOAD_SESSION))
            }.subscribeWithCallbacks(
                {
                    // Shared data is filled before refillLoaded fires and navigation runs, so the
                    // next screen can read it.
                    shareDataRepository.sharedData.paymentDetails = it
                    shareDataRepository.sharedData.scenarioType = it.scenarioType
                    shareDataRepository.sharedData.isLoaded = true
                    refillLoaded.setValue(true)
                    // Открываем следующий экран SDK.
                    PaySdk.obtain().navigator.openNextScreen()
                },
                { error ->
                    handleError(error)
                    // Runs after handleError, so for a fatal error the close request comes before
                    // progress is cleared.
                    progressState.setValue(ProgressState(false, ProgressType.LOAD_SESSION))
                })
            .addDisposable()
    }

    /**
     * Logs every error. Fatal errors close the screen without emitting an event; non-fatal ones
     * send the resolved message to analytics, publish the error model through fullScreenError and
     * show the error view.
     */
    private fun handleError(paySdkException: PayException) {
        paySdkException.logError()
        paySdkException.run {
            if (this.payError.errorIsFatal) {
                PaySdk.obtain().navigator.closeScreen()
            } else {
                analyticsUseCase.showInputError(payError.getErrorMessage())
                fullScreenError.setValue(payError)
                errorVisibility.setValue(true)
            }
        }
    }

    enum class ServiceType(private val serviceName: String) {
        PHONE("phone"),
        BILL("bill"),
        LEWIS(""),
        UNKNOWN("")
    }
}
