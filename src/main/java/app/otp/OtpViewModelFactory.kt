/*
 * Creates the OTP screen's view model for ViewModelProvider. It holds seven collaborators and
 * passes them by name into OTPFragmentViewModelImpl. Only that class or one of its supertypes can
 * be requested; asking for any other class throws.
 */
package app.otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.session3.SessionManager
import payment9.AutoPaymentController
import payment9.PaySdkView
import payment9.OtpFlowApi as PaymentOtpContract
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider
import ru.telvolin.paysdk.presentation.otp.OTPFragmentViewModelImpl

internal class OtpViewModelFactory(
    private val otpUseCase: PaymentOtpContract,
    private val successResultScreenVisible: RefillChecker,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaySdkView,
    private val shareDataRepository: SessionManager,
    private val autoPaymentRegisterUseCase: AutoPaymentController,
    private val metricPushEvent: PaymentView,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is OTPFragmentViewModelImpl or one of its
        // supertypes, which keeps the unchecked cast to T valid. For example, OtpFragment's
        // request for OTPFragmentViewModelImpl itself passes.
        return if (modelClass.isAssignableFrom(OTPFragmentViewModelImpl::class.java)) {
            OTPFragmentViewModelImpl(
                otpUseCase = otpUseCase,
                successResultScreenVisible = successResultScreenVisible,
                resultMessageUseCase = resultMessageUseCase,
                analyticsUseCase = analyticsUseCase,
                sharedDataRepository = shareDataRepository,
                autoPaymentRegisterUseCase = autoPaymentRegisterUseCase,
                metricPushEvent = metricPushEvent,
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
