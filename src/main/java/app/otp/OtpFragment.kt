package app.otp

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import contract.StartActivityForResultContract
import payment.ui.utils.getErrorMessage
import payment9.AutoPaymentControllerImpl
import payment9.PaymentOtpInteractor
import payment9.PaymentResultBuilder
import payment9.RefillCheckerImpl
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ru.telvolin.design.CustomSnackbar
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.otp.OTPFragmentViewModelImpl
import ru.telvolin.paysdkuikit.PaySdkUIKitOTPInputView2
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import sms.SmsConsentReceiver
import ui.base.BaseFragment
import ui.dialog.ResourceMessageDialog

internal class OtpFragment : BaseFragment(LayoutIds.otpFragment) {

    companion object {
    }

    private lateinit var viewModel: OtpViewModel

    private lateinit var otpView: PaySdkUIKitOTPInputView2
    private lateinit var titleView: PaySdkUIKitViewTitle

    // Auto read the OTP code feature
    private val smsConsentReceiver = SmsConsentReceiver {
        smsConsentLauncher.launch(it)
    }

    private val smsConsentLauncher =
        registerForActivityResult(StartActivityForResultContract()) { result ->
            onSmsConsentResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            OtpFactoryHolder.createOtpFactory(
                otpUseCase = PaymentOtpInteractor(
                    acqLoggerRepository = PaySdk.obtain().analytics,
                    paymentConfigLocalSource = PaySdk.obtain().paymentManager
                ),
                successResultScreenVisible = RefillCheckerImpl(
                    paymentConfigLocalSource = PaySdk.obtain().paymentManager
                ),
                resultMessageUseCase = PaymentResultBuilder(
                    paymentConfigLocalSource = PaySdk.obtain().paymentManager
                ),
                analyticsUseCase = PaySdk.obtain().component,
                shareDataRepository = PaySdk.obtain().paymentManager,
                autoPaymentRegisterUseCase = AutoPaymentControllerImpl(
                    acqLoggerRepository = PaySdk.obtain().analytics,
                    paymentConfigLocalSource = PaySdk.obtain().paymentManager
                ),
                metricPushEvent = PaySdk.obtain().storage
            )
        ).get(OTPFragmentViewModelImpl::class.java)
        lifecycle.addObserver(viewModel as OTPFragmentViewModelImpl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        otpView = view.findViewById(Ids.paySdkRefillUiOTP)
        titleView = view.findViewById(Ids.paySdkRefillUiTitle)

        setupTitleView()
        setupOtpView()
        observeOtpState()
        observeResultMessage()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
        otpView.resetCodeInput()
    }

    override fun onStart() {
        super.onStart()
        ContextCompat.registerReceiver(
            requireContext(),
            smsConsentReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
        requestSmsConsent()
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(smsConsentReceiver)
    }

    override fun onBackPressed() {
        viewModel.goBack()
    }

    private fun observeOtpState() {
        viewModel.timeLeft.observe {
            otpView.setTimeLeft(it)
        }
        viewModel.prefilledCode.observe {
            otpView.onTimerFinished(it)
        }
        viewModel.errorState.observe {
            otpView.setInProgress(it)
        }
        viewModel.focusRequest.observe {
            if (it)
                otpView.resetCodeInput()
        }
        viewModel.errorMessage.observe {
            otpView.showError(getErrorMessage(it))
        }
        viewModel.code.observe {
            otpView.setCode(it)
        }
        viewModel.snackbarMessage.observe {
            CustomSnackbar.InfoSnackbarBuilder(requireView())
                .withMessage(getErrorMessage(it))
                .build()
                .show()
        }
        viewModel.resendResult.observe {
            if (it.isSuccess) {
                requestSmsConsent()
                CustomSnackbar.WarningSnackbarBuilder(requireView())
                    .withMessage(getString(Strings.paySdkOtpResendSuccess))
                    .build()
                    .show()
            }
        }
    }

    private fun observeResultMessage() {
        viewModel.resultMessage.observe {
            requireActivity().setResult(
                399,
                Intent().apply {
                    putExtra("paySdkResultMessage", it)
                },
            )
            requireActivity().finish()
        }
    }

    private fun setupOtpView() {
        otpView.onTimerFinished(timeLeft = 5)

        otpView.setOnCodeEntryCompleted {
            viewModel.submitCode(it)
        }
        otpView.setOnTimerFinished {
            // nothing to do when the timer runs out
        }
        otpView.setOnResendCodeClick {
            viewModel.resendCode()
        }
    }

    private fun setupTitleView() {
        titleView.setTitleType(ResourceMessageDialog(Strings.paySdkTitle))
        titleView.setOnBackPressed { viewModel.goBack() }
        titleView.setOnClosePressed {
            viewModel.close()
            requireActivity().finish()
        }
    }

    private fun requestSmsConsent() {
        SmsRetriever.getClient(requireContext()).startSmsUserConsent(null)
    }

    private fun onSmsConsentResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val oneTimeCode = (result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE))
            oneTimeCode?.let {
                viewModel.onSmsCodeReceived(it)
            }
        }
    }
}
