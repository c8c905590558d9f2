/*
 * Shows the one-time-code entry screen of a payment flow. It gets its view model through
 * OtpFactoryHolder in onCreate, sets up the OTP input and title widgets in onViewCreated, and
 * pushes the view model's LiveData into those widgets. Between onStart and onStop it listens for
 * SMS-retrieved broadcasts and asks SmsRetriever for user consent. A matching broadcast launches
 * the consent screen, and an OK result passes the message text to the view model. When the view
 * model publishes a result, the fragment returns it to the calling activity with code 399 and
 * finishes.
 */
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
import androidx.activity.result.contract.ActivityResultContracts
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
import smsretriever.SmsBroadcastReceiver as SmsConsentReceiver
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
        // The receiver is registered only from onStart, so by the time it fires,
        // smsConsentLauncher (declared below) is already initialized.
        smsConsentLauncher.launch(it)
    }

    /**
     * This must be a property initializer because registerForActivityResult has to be called
     * before the fragment reaches STARTED.
     */
    private val smsConsentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSmsConsentResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory only builds OTPFragmentViewModelImpl, so that class must be requested here.
        // The instance is fragment-scoped and survives configuration changes.
        viewModel = ViewModelProvider(
            this,
            OtpFactoryHolder.createOtpFactory(
                otpUseCase = PaymentOtpInteractor(
                    paySdkCoreRepository = PaySdk.obtain().analytics,
                    shareDataRepository = PaySdk.obtain().paymentManager
                ),
                successResultScreenVisible = RefillCheckerImpl(
                    shareDataRepository = PaySdk.obtain().paymentManager
                ),
                resultMessageUseCase = PaymentResultBuilder(
                    shareDataRepository = PaySdk.obtain().paymentManager
                ),
                analyticsUseCase = PaySdk.obtain().component,
                shareDataRepository = PaySdk.obtain().paymentManager,
                autoPaymentRegisterUseCase = AutoPaymentControllerImpl(
                    paySdkCoreRepository = PaySdk.obtain().analytics,
                    shareDataRepository = PaySdk.obtain().paymentManager
                ),
                metricPushEvent = PaySdk.obtain().storage
            )
        ).get(OTPFragmentViewModelImpl::class.java)
        // The implementation also observes the fragment lifecycle directly, on top of the explicit
        // onPause and onStart calls below.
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
        // Every resume notifies the view model and clears any partly typed code, so coming back
        // from the consent screen starts with an empty input.
        viewModel.onStart()
        otpView.resetCode()
    }

    override fun onStart() {
        super.onStart()
        // SEND_PERMISSION limits senders to holders of the SmsRetriever permission. The receiver
        // is exported because the broadcast comes from Play services, outside this app.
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
        // This pairs with the registration in onStart. If the two get out of step,
        // unregisterReceiver throws IllegalArgumentException.
        requireContext().unregisterReceiver(smsConsentReceiver)
    }

    override fun onBackPressed() {
        viewModel.goBack()
    }

    private fun observeOtpState() {
        viewModel.timeLeft.observeLiveData {
            otpView.setTimeLeft(it)
        }
        viewModel.prefilledCode.observeLiveData {
            otpView.setPhoneAndCodeLength(it)
        }
        viewModel.errorState.observeLiveData {
            otpView.setInProgress(it)
        }
        viewModel.focusRequest.observeLiveData {
            // Only a true value clears the input; false is ignored.
            if (it)
                otpView.resetCode()
        }
        viewModel.errorMessage.observeLiveData {
            otpView.showError(it.getErrorMessage())
        }
        viewModel.code.observeLiveData {
            otpView.setCode(it)
        }
        viewModel.snackbarMessage.observeLiveData {
            CustomSnackbar.InfoSnackbarBuilder(requireView())
                .withMessage(it.getErrorMessage())
                .show()
        }
        viewModel.resendResult.observeLiveData {
            if (it.isResendAvailable) {
                // This re-arms SMS consent so the newly sent code can be picked up, then confirms
                // the resend. When resend is unavailable, nothing happens.
                requestSmsConsent()
                CustomSnackbar.WarningSnackbarBuilder(requireView())
                    .withMessage(getString(Strings.paySdkOtpResendSuccess))
                    .show()
            }
        }
    }

    private fun observeResultMessage() {
        viewModel.resultMessage.observeLiveData {
            // The caller gets the PayResult under the extra key paySdkResultMessage with result
            // code 399, so it has to read that exact code and key.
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
        // This sets a 5-digit default before observeOtpState runs. Any prefilledCode value
        // delivered later replaces it through the same setter.
        otpView.setPhoneAndCodeLength(codeLength = 5)

        otpView.onCodeEntryCompleted = {
            viewModel.submitCode(it)
        }
        otpView.onTimerFinished = {
            // nothing to do when the timer runs out
        }
        otpView.onResendCodeClick = {
            viewModel.resendCode()
        }
    }

    private fun setupTitleView() {
        titleView.setTitleType(ResourceMessageDialog(Strings.paySdkTitle))
        titleView.onBackPressed = { viewModel.goBack() }
        // Closing finishes the activity without setting a result, unlike the resultMessage path.
        titleView.onClosePressed = {
            viewModel.close()
            requireActivity().finish()
        }
    }

    private fun requestSmsConsent() {
        // Passing null as the sender lets an SMS from any number trigger the consent prompt.
        SmsRetriever.getClient(requireContext()).startSmsUserConsent(null)
    }

    private fun onSmsConsentResult(result: ActivityResult) {
        // A cancelled or denied consent is ignored, and the user can still type the code. The
        // extra holds the full SMS text, which is passed on unparsed.
        if (result.resultCode == Activity.RESULT_OK) {
            val oneTimeCode = (result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE))
            oneTimeCode?.let {
                viewModel.onSmsCodeReceived(it)
            }
        }
    }
}
