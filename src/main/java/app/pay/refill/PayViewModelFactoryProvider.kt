package app.pay.refill

object PayViewModelFactoryProvider {
    fun createViewModelFactory(): PayViewModelFactory {
        return PayViewModelFactory(
            payment9.PaymentToolsRepositoryImpl(ru.telvolin.paysdk.PaySdk.obtain().getAnalytics(), ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            payment9.PaymentStartUseCase(ru.telvolin.paysdk.PaySdk.obtain().getAnalytics(), ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager(), payment9.DefaultPaymentParamsFactory()),
            payment9.ServiceParamsRepositoryImpl(ru.telvolin.paysdk.PaySdk.obtain().getAnalytics(), ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager(), payment9.DefaultServicesParamsMapper()),
            payment9.AutoPaymentRepository(ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            payment9.AutoPaymentControllerImpl(ru.telvolin.paysdk.PaySdk.obtain().getAnalytics(), ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager(),
            payment9.PaymentConfigProvider(ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            ru.telvolin.paysdk.PaySdk.obtain().getComponent(),
            torroza.ShareDataGateway(ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            torroza.CommissionCalculatorImpl(ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            payment9.RefillCheckerImpl(ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            payment9.PaymentResultBuilder(ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            payment9.FiscalDataController(ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            torroza.CardInfoSourceImpl(ru.telvolin.paysdk.PaySdk.obtain().getAnalytics(), ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            ru.telvolin.paysdk.PaySdk.obtain().getStorage(),
            payment9.TopUpFlow(ru.telvolin.paysdk.PaySdk.obtain().getAnalytics(), ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            payment9.PaymentMethodRepository(ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager()),
            payment9.LewisBannerFilter(),
            payment9.PaymentToolRepositoryImpl(ru.telvolin.paysdk.PaySdk.obtain().getAnalytics(), ru.telvolin.paysdk.PaySdk.obtain().getPaymentManager())
        )
    }
}
