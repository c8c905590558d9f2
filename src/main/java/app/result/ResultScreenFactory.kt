/*
 * Builds a ResultPayViewModelFactory from the five result-screen dependencies, giving callers one
 * place to obtain the view model factory.
 */
package app.result

import app.paymentresult.ResultScreenFactory
import payment9.BannerFilter
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ResultMessageProvider

internal object ResultScreenFactory {

    /**
     * Возвращает фабрику для создания [ResultPayFragmentViewModelImpl]
     */
    fun createViewModel(
        resultScreenConfigUseCase: ResultScreenFactory,
        resultMessageUseCase: ResultMessageProvider,
        analyticsUseCase: PaySdkView,
        metricPushEvent: PaymentView,
        bannerUseCase: BannerFilter
    ): ResultPayViewModelFactory {
        // Arguments are passed by position, so their order must match the factory constructor's
        // parameters.
        return ResultPayViewModelFactory(
            resultScreenConfigUseCase,
            resultMessageUseCase,
            analyticsUseCase,
            metricPushEvent,
            bannerUseCase,
        )
    }
}
