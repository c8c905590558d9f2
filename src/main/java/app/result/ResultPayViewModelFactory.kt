/*
 * ViewModelProvider factory that builds the result-screen view model, handing it the five injected
 * dependencies in constructor order.
 */
package app.result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.paymentresult.ResultScreenFactory
import payment9.BannerFilter
import payment9.PaySdkView
import payment9.PaymentView
import payment9.ResultMessageProvider
import ru.telvolin.paysdk.presentation.result.ResultPayFragmentViewModelImpl

/**
 * Фабрика для создания [ResultPayFragmentViewModelImpl]
 */
class ResultPayViewModelFactory internal constructor(
    private val resultPaymentUseCase: ResultScreenFactory,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaySdkView,
    private val metricPushEvent: PaymentView,
    private val bannerUseCase: BannerFilter
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // isAssignableFrom accepts the impl class itself or any supertype of it, so asking for
        // such a supertype also yields the impl, and any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(ResultPayFragmentViewModelImpl::class.java)) {
            // The cast to T holds because the check above ensures T is this class or one of its
            // supertypes.
            return ResultPayFragmentViewModelImpl(
                resultPaymentUseCase,
                resultMessageUseCase,
                analyticsUseCase,
                metricPushEvent,
                bannerUseCase
            ) as T
        } else throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
