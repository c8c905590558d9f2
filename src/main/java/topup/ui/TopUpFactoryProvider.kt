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
		return TopUpViewModelFactory(
			topUpBalanceUseCase = TopUpBalanceUseCaseImpl(
                PaySdk.obtain().analytics,
                PaySdk.obtain().paymentManager
            ),
			paymentProcessUseCase = PaymentStartUseCase(
				analytics = PaySdk.obtain().analytics,
                repository = PaySdk.obtain().paymentManager,
				paymentParamsFactory = DefaultPaymentParamsFactory()
			),
			serviceParamsUseCase = ServiceParamsRepositoryImpl(
				analytics = PaySdk.obtain().analytics,
				storage = PaySdk.obtain().paymentManager,
				servicesParamsMapper = DefaultServicesParamsMapper()
			),
			autoPaymentRegisterUseCase = AutoPaymentControllerImpl(
				analytics = PaySdk.obtain().analytics,
				repository = PaySdk.obtain().paymentManager,
			),
			shareDataRepository = PaySdk.obtain().paymentManager,
			analyticsUseCase = PaySdk.obtain().component,
			metricPushEvent = PaySdk.obtain().storage,
		)
	}
}
