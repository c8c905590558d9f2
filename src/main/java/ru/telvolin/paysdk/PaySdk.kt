package ru.telvolin.paysdk

import android.os.SystemClock
import androidx.activity.result.ActivityResultLauncher
import network4.PaySdkEnvironment
import app.navigation.AppRouter
import app.navigation.FragmentNavigator
import app.navigation.Router
import app.payment.MTSPayInitOptions
import app.payment.api.PaymentApi
import payment9.AutoPaymentViewHandler
import payment9.PaySdkView
import payment9.PaymentView
import payment9.PaymentViewEventSender
import app.result.BufferedResult
import app.sdk.PaySdk as InternalPaySdk
import app.session3.SessionManager
import app.session3.SessionManagerImpl
import ixvolor.IxvoLor

/**
 * Обеспечивает работу и взаимодействие с UI SDK.
 */


internal class PaySdk {

    val analytics: PaymentApi
        get() = InternalPaySdk.requireInstance.getCore()

    val storage: PaymentView
        get() {
            repository = repository ?: PaymentViewEventSender()
            return repository!!
        }

    val navigator: Router
        get() = requireNotNull(router)

    val paymentManager: SessionManager
        get() = requireNotNull(sessionManager)

    val component: PaySdkView
        get() = requireNotNull(sdkComponent)


    fun initNavigation(navigationController: FragmentNavigator) {
        router = AppRouter(navigationController)
    }


    private fun withEnvironment(environment: PaySdkEnvironment?): PaySdk {
        InternalPaySdk.init(environment)
        return this
    }


    fun initComponent() {
        sdkComponent = AutoPaymentViewHandler(null, paymentManager)
    }

    val pendingResult: BufferedResult?
        get() {
            return null
        }

    /**
     * Конфигурирует SDK параметрами, которые пришли из приложения интегратора
     */
    fun applyPayOptions(payInitOptions: MTSPayInitOptions) {
        if (sessionManager == null) {
            sessionManager = SessionManagerImpl()
        }
        sessionManager?.initOptions = payInitOptions
    }

    fun startSession(serviceToken: String?, host: String) {
        if (tokenPending) {
            storage.sendServiceToken(serviceToken, host)
            tokenPending = false
        }
    }

    companion object {

        /**
         * The instance of this [PaySdk].
         */
        private var instance: PaySdk? = null
        /**
         * The instance of [Router] used to route.
         */
        private var router: Router? = null
        /**
         * The instance of [SessionManager] used to save a session to.
         */
        private var sessionManager: SessionManager? = null
        /**
         * The instance of [PaySdkView] used to interact with.
         */
        private var sdkComponent: PaySdkView? = null
        /**
         * The instance of [PaymentView] used to interact with.
         */
        private var repository: PaymentView? = null
        /**
         * The instance of [PaySdkEnvironment] used to interact with.
         */
        private var environment: PaySdkEnvironment? = null

        private var tokenPending: Boolean = true

        /**
         * Последнее выполненное вызов.
         */
        private var lastCallTime: Long = 0L

        /**
         * Проверяет возможность следующего вызова.
         *
         * @return `true` если время вызова истекло, иначе `false`.
         */
        private fun isTimeoutExpired(): Boolean {
            return lastCallTime == 0L || (SystemClock.uptimeMillis() - lastCallTime) > 1000L
        }


        private fun logPayStart(payInitOptions: MTSPayInitOptions) {
            // Parameters logging
            val paymentType = payInitOptions.refillOptions
            val sessionOptions = payInitOptions.sessionOptions

            IxvoLor.also {
                it.initialize(
                    useStageEnvironment = environment !is PaySdkEnvironment.EnvironmentOptions,
                    isShowLog = environment?.showLog
                )

                if (sessionOptions != null) {
                    it.setAppType(101)
                    it.setSessionId(sessionOptions.sessionId)
                }
            }
            tokenPending = true
        }

        /**
         * Obtains the instance of this [PaySdk].
         *
         * @return The instance of [PaySdk].
         */
        @JvmStatic
        fun getInstance(): PaySdk = obtain()

        @JvmStatic
        fun get(): PaySdk = obtain()

        @JvmStatic
        fun obtain(): PaySdk {
            instance = instance ?: PaySdk().withEnvironment(environment ?: PaySdkEnvironment.EnvironmentOptions())
            return requireNotNull(instance) { "Pay SDK not initialized! WAAAAAAH" }
        }

        /**
         * Resets SDK state. Completely dumps any SDK state.
         */
        @JvmStatic
        fun release() {
            InternalPaySdk.reset()
            IxvoLor.reset()

            instance = null
            router = null
            sessionManager = null
            repository = null

            tokenPending = true
        }

        /**
         * Starts PaySDK
         * @param payInitOptions the init options to launch with.
         * @param resultLauncher the launcher to start the payment screen with.
         * @param environment the instance of [PaySdkEnvironment] to use.
         */
        @JvmStatic
        fun start(
            payInitOptions: MTSPayInitOptions,
            resultLauncher: ActivityResultLauncher<MTSPayInitOptions>,
            environment: PaySdkEnvironment?
        ) {
            if (isTimeoutExpired()) {
                PaySdk.environment = environment
                lastCallTime = SystemClock.uptimeMillis()

                logPayStart(payInitOptions)
                resultLauncher.launch(payInitOptions)
            }
        }
    }
}
