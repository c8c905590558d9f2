/*
 * Assembles a PayViewModelFactory by building every dependency it needs. Most dependencies are
 * built around the analytics and paymentManager members of the SDK instance returned by obtain().
 * Three arguments are SDK members passed directly: paymentManager, component and storage. Each
 * must therefore also have the type the factory parameter at that position declares.
 */
package app.pay.refill

internal object PayViewModelFactoryProvider {
    /**
     * Every call builds a fresh set of dependency objects, so two factories share only what
     * obtain() returns.
     */
    fun createViewModelFactory(): PayViewModelFactory {
        // The order of the nineteen arguments must follow the factory's constructor, because each
        // one is passed positionally.
        return PayViewModelFactory(
            payment9.PaymentToolsRepositoryImpl(ru.telvolin.paysdk.PaySdk.obtain().analytics, ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            payment9.PaymentStartUseCase(ru.telvolin.paysdk.PaySdk.obtain().analytics, ru.telvolin.paysdk.PaySdk.obtain().paymentManager, payment9.DefaultPaymentParamsFactory()),
            payment9.ServiceParamsRepositoryImpl(ru.telvolin.paysdk.PaySdk.obtain().analytics, ru.telvolin.paysdk.PaySdk.obtain().paymentManager, payment9.DefaultServicesParamsMapper()),
            payment9.AutoPaymentRepository(ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            payment9.AutoPaymentControllerImpl(ru.telvolin.paysdk.PaySdk.obtain().analytics, ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            ru.telvolin.paysdk.PaySdk.obtain().paymentManager,
            payment9.PaymentConfigProvider(ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            ru.telvolin.paysdk.PaySdk.obtain().component,
            torroza.ShareDataGateway(ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            torroza.CommissionCalculatorImpl(ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            payment9.RefillCheckerImpl(ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            payment9.PaymentResultBuilder(ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            payment9.FiscalDataController(ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            torroza.CardInfoSourceImpl(ru.telvolin.paysdk.PaySdk.obtain().analytics, ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            ru.telvolin.paysdk.PaySdk.obtain().storage,
            payment9.TopUpFlow(ru.telvolin.paysdk.PaySdk.obtain().analytics, ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            payment9.PaymentMethodRepository(ru.telvolin.paysdk.PaySdk.obtain().paymentManager),
            payment9.LewisBannerFilter(),
            payment9.PaymentToolRepositoryImpl(ru.telvolin.paysdk.PaySdk.obtain().analytics, ru.telvolin.paysdk.PaySdk.obtain().paymentManager)
        )
    }
}
