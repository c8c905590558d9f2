/*
 * Bridges a Flutter MethodChannel to the payment SDK. A "pay" call checks for an attached activity
 * and its result launcher, reads the call arguments into init options, and keeps the Flutter
 * Result in pendingResult. It then starts PaySdk through the launcher registered in
 * onAttachedToActivity. When the payment activity finishes, onActivityResult releases the SDK and
 * answers the stored Result with a map whose "type" key is "success", "error" or "cancel". The
 * activity and launcher exist only while an activity is attached, so calls made while detached get
 * an error reply.
 */
package plugin.payment

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import app.payment.MTSPayInitOptions as PayInitOptions
import app.payment.PayResult
import app.payment.PayResultType
import app.payment.PostPayAction
import app.payment.SessionOptions
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import network4.PaySdkEnvironment
import miretro.PayContract
import ru.telvolin.paysdk.PaySdk
import java.lang.ref.WeakReference

class FlutterPaymentPlugin :
    FlutterPlugin,
    MethodCallHandler,
    ActivityAware,
    ActivityResultCallback<PayResult> {

    private lateinit var channel: MethodChannel
    /**
     * This is a weak reference, and both it and the launcher are set only when the host activity
     * is a ComponentActivity; otherwise they stay null.
     */
    private var activityRef: WeakReference<ComponentActivity>? = null
    private var activityLauncher: ActivityResultLauncher<PayInitOptions>? = null
    /**
     * This holds the reply for the latest "pay" call until onActivityResult answers it, and a
     * newer call replaces it.
     */
    private var pendingResult: Result? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        val activity = binding.activity
        if (activity is ComponentActivity) {
            activityRef = WeakReference(activity)
            // Passing this plugin as the callback makes PayContract results arrive in
            // onActivityResult.
            activityLauncher = activity.registerForActivityResult(PayContract(), this)
        }
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetached()

    /**
     * A configuration change first runs onDetached and then registers a fresh launcher on the new
     * activity.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() = onDetached()

    /**
     * Clearing these makes startPayment reply with an error instead of using an activity that has
     * gone away.
     */
    private fun onDetached() {
        activityRef?.clear()
        activityRef = null
        activityLauncher = null
    }


    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "pay") {
            startPayment(call, result)
        } else {
            result.notImplemented()
        }
    }

    private fun startPayment(call: MethodCall, result: Result) {
        // The checks run in order (activity, launcher, sessionId), and the first failure replies
        // with an error and returns without starting the SDK.
        val activity = activityRef?.get()
        if (activity == null) {
            result.error("SDK_ERROR_CODE", "Activity не найдена", null)
            return
        }
        val launcher = activityLauncher
        if (launcher == null) {
            result.error("SDK_ERROR_CODE", "ActivityLauncher не найден", null)
            return
        }

        val sessionId = call.argument<String>("sessionId")
        if (sessionId == null) {
            result.error("PARAMS", "Нет требуемых параметров", "sessionId не найден")
            return
        }

        val ssoTokenId = call.argument<String?>("ssoTokenId")
        // Any value other than "light" or "dark", including a missing argument, becomes -1. For
        // example, "dark" gives 2.
        val darkModeString = call.argument<String?>("darkMode")
        // 1 — светлая тема, 2 — тёмная, -1 — не задана
        val darkMode = when (darkModeString) {
            "light" -> 1
            "dark" -> 2
            else -> -1
        }

        // Missing flags default to false for showEnvLogs and canOpenSupport and to true for
        // hasSuccessScreen.
        val showEnvLogs = call.argument<Boolean?>("showEnvLogs") ?: false

        val envStringRepresentation = call.argument<String?>("env")
        // Only the exact string "stage" selects SimpleConfig; any other or missing env value
        // selects EnvironmentOptions.
        val environment = when(envStringRepresentation) {
            "stage" -> PaySdkEnvironment.SimpleConfig(showEnvLogs)
            else -> PaySdkEnvironment.EnvironmentOptions(showEnvLogs)
        }

        val canOpenSupport = call.argument<Boolean?>("canOpenSupport") ?: false
        val hasSuccessScreen = call.argument<Boolean?>("hasSuccessScreen") ?: true

        val payInitOptions = PayInitOptions(
            ssoTokenId = ssoTokenId,
            nightMode = darkMode,
            isSupportAvailable = canOpenSupport,
            showsSuccessScreen = hasSuccessScreen,
            sessionOptions = SessionOptions(sessionId),
        )
        // The Result is stored before the SDK starts so that the activity-result callback has
        // something to answer.
        pendingResult = result
        PaySdk.start(payInitOptions, resultLauncher = launcher, environment = environment)
    }

    /**
     * Every outcome is sent through success(), errors included, so the Dart side always gets a
     * map. Missing error fields become "", false or the current time, and requestId can be null.
     * Result types not listed below send no reply.
     */
    override fun onActivityResult(result: PayResult) {
        PaySdk.release()
        when (result.resultType) {
            PayResultType.PAY_SUCCESS -> pendingResult?.success(
                hashMapOf(
                    "type" to "success",
                    "data" to hashMapOf(
                        "paymentId" to (result.paymentId ?: ""),
                        "timestamp" to System.currentTimeMillis()
                    )
                )
            )
            PayResultType.PAY_ERROR -> {
                pendingResult?.success(
                    result.error.let { error ->
                        hashMapOf(
                            "type" to "error",
                            "data" to hashMapOf(
                                "errorCode" to (error?.errorCode ?: ""),
                                "userMessage" to (error?.errorUserMessage ?: ""),
                                "isFatal" to (error?.errorIsFatal ?: false),
                                "requestId" to error?.errorRequestId,
                                "timestamp" to (error?.timeError ?: System.currentTimeMillis()),
                                "reason" to (error?.errorType?.name ?: "")
                            )
                        )
                    }
                )
            }

            PayResultType.PAY_USER_CANCEL -> pendingResult?.success(
                hashMapOf("type" to "cancel")
            )
            else -> {}
        }
        trackActionType(result.action)
    }

    private fun trackActionType(mtsPayActionType: PostPayAction) {
        // Действия после оплаты пока не обрабатываются
        mtsPayActionType.ordinal
    }

    companion object {
        /**
         * This name has to match the channel name used by the Flutter side, or calls will not
         * reach this handler.
         */
        private const val CHANNEL_NAME = "flutter_paymentsdk_plugin"
    }
}
