/*
 * Builds the OTP screen's view model factory from seven collaborators, passing each one
 * positionally in the same order as the OtpViewModelFactory constructor. OtpFragment calls it once
 * in onCreate and hands the result to ViewModelProvider.
 */
package app.otp

import payment9.AutoPaymentController
import payment9.PaySdkView
import payment9.OtpFlowApi as PaymentOtpContract
import payment9.PaymentView
import payment9.RefillChecker
import payment9.ResultMessageProvider
import app.session3.SessionManager

internal object OtpFactoryHolder {
    fun createOtpFactory(
        otpUseCase: PaymentOtpContract,
        successResultScreenVisible: RefillChecker,
        resultMessageUseCase: ResultMessageProvider,
        analyticsUseCase: PaySdkView,
        shareDataRepository: SessionManager,
        autoPaymentRegisterUseCase: AutoPaymentController,
        metricPushEvent: PaymentView,
    ): OtpViewModelFactory =
        OtpViewModelFactory(
            otpUseCase,
            successResultScreenVisible,
            resultMessageUseCase,
            analyticsUseCase,
            shareDataRepository,
            autoPaymentRegisterUseCase,
            metricPushEvent,
        )
}
