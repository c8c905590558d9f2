/*
 * Builds the view-model factory for the account top-up flow by wiring use-case implementations to
 * services taken from PaySdk.obtain(). Each call constructs new use-case instances. All four use
 * cases receive the SDK's analytics and paymentManager as their core and shared-data repositories,
 * while paymentManager, component and storage are also passed straight to the factory.
 */
package topup.ui

import topup.domain.TopUpBalanceUseCaseImpl
import payment9.AutoPaymentControllerImpl
import payment9.DefaultPaymentParamsFactory
import payment9.DefaultServicesParamsMapper
import payment9.PaymentStartUseCase
import payment9.ServiceParamsRepositoryImpl
import ru.telvolin.paysdk.PaySdk

/** Провайдер фабрики. */
internal object TopUpFactoryProvider {

	/** Создать фабрику для View Model flow пополнения лицевого счета для Lewis. */
	fun createViewModelFactory(): TopUpViewModelFactory {
		// The fragment calls this from onCreate, so a new factory is built each time, but
		// ViewModelProvider only uses it when no view model is already stored for the owner.
		return TopUpViewModelFactory(
			topUpBalanceUseCase = TopUpBalanceUseCaseImpl(
                PaySdk.obtain().analytics,
                PaySdk.obtain().paymentManager
            ),
			paymentProcessUseCase = PaymentStartUseCase(
				paySdkCoreRepository = PaySdk.obtain().analytics,
                shareDataRepository = PaySdk.obtain().paymentManager,
				paymentProcessBuilderUseCase = DefaultPaymentParamsFactory()
			),
			serviceParamsUseCase = ServiceParamsRepositoryImpl(
				paySdkCoreRepository = PaySdk.obtain().analytics,
				shareDataRepository = PaySdk.obtain().paymentManager,
				serviceParamsBuilderUseCase = DefaultServicesParamsMapper()
			),
			autoPaymentRegisterUseCase = AutoPaymentControllerImpl(
				paySdkCoreRepository = PaySdk.obtain().analytics,
				shareDataRepository = PaySdk.obtain().paymentManager,
			),

			shareDataRepository = PaySdk.obtain().paymentManager,
			analyticsUseCase = PaySdk.obtain().component,
			metricPushEvent = PaySdk.obtain().storage,
		)
	}
}
