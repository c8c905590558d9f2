/*
 * Bridges a Flutter method channel to a native SDK. Attaching to the engine opens the channel and
 * stores the application context. "register", "setAsMaster" and "logout" calls go to SDK builders
 * and clients, which answer asynchronously with 0 on success or an error under the shared error
 * code. Deep links are forwarded to Dart, from the launching intent under one method name and from
 * later intents under another. Activity callbacks use the channel, so this relies on Flutter
 * attaching the engine before any activity.
 */
package app.jalrotra

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat.PRIORITY_HIGH
import app.logout.LogoutClient
import app.logout.MasterDevicesListener
import app.init.InitCallback
import appcontext.ContextProvider
import app.init.SdkInitializer
import app.response.LogoutData
import app.response.LogoutListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import ru.telvolin.travel.R

/**
 * The lint is suppressed because a Context is held in a field; the stored value is the application
 * context from the engine binding.
 */
@SuppressLint("StaticFieldLeak")
class JalrotraPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.NewIntentListener {
    /**
     * Set in onAttachedToEngine and read by register when building the SDK initializer.
     */
    private lateinit var context: Context
    private lateinit var channel: MethodChannel

    companion object {
        private const val JALROTRA_CHANNEL = "mts_jalrotra"
        private const val ERROR_CODE = "OMNIPLATFORM"
    }

    /**
     * Only the intent that started the activity is checked here; later intents arrive through
     * onNewIntent.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        binding.addOnNewIntentListener(this)
        val intent = binding.activity.intent
        if (isDeepLink(intent)) {
            // Sends the URI string, or null when the intent has no data.
            channel.invokeMethod("onInitDeepLinkMessage", intent.data?.toString())
        }
    }

    override fun onDetachedFromActivityForConfigChanges() {}

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        binding.addOnNewIntentListener(this)
    }

    override fun onDetachedFromActivity() {}

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        // Publishing the context to ContextProvider makes it readable by code that has no
        // reference to this plugin.
        ContextProvider.context = context
        channel = MethodChannel(binding.binaryMessenger, JALROTRA_CHANNEL)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops Dart calls from reaching this instance once the engine is
        // gone.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "register" -> register(call, result)
            "setAsMaster" -> setAsMaster(result)
            "logout" -> logout(result)
            else -> {
                // On the Dart side this surfaces as a missing-plugin exception.
                result.notImplemented()
            }
        }
    }

    override fun onNewIntent(intent: Intent): Boolean {
        if (isDeepLink(intent)) {
            channel.invokeMethod("onDeepLinkMessage", intent.data?.toString())
        }
        return true
    }

    // A deep link is a VIEW intent with the app's own scheme
    private fun isDeepLink(intent: Intent) : Boolean {
        // The scheme check calls equals on a nullable String, so missing data gives false; it is
        // case-sensitive against the literal.
        return intent.action == Intent.ACTION_VIEW && intent.data?.scheme.equals("mtstravel")
    }

    private fun register(call: MethodCall, result: Result){
        // A call without a map argument is rejected at once; a missing key instead passes null to
        // its builder setter.
        val args = call.arguments<Map<String, String>>() ?: return result.error(ERROR_CODE, "Wrong args", "Expected Map<String, String> args")
        // Notifications are high priority and shown in the foreground without being marked read;
        // the Dart result is completed later from the callback.
        SdkInitializer.Builder(context)
            .setApiSecret(args["api_key"])
            .setBaseUrl(args["base_url"])
            .setMsisdn(args["msisdn"])
            .setNotificationPriority(PRIORITY_HIGH)
            .setShowWhenForeground(true)
            .setReadAutomaticallyWhenForeground(false)
            .setCustomNotificationIcon(R.drawable.ic_notification_icon)
            .setCustomProcessingNotification()
            .build()
            .initialize(object : app.init.InitCallback {
                override fun onSuccess() {
                    result.success(0)
                }

                override fun onFailure(ex: Exception?) {
                    result.error(ERROR_CODE, "Error while registering", ex?.message)
                }
            })
    }

    private fun setAsMaster(result: Result) {
        // Each call uses a new LogoutClient and completes the Dart result once from whichever
        // callback fires.
        LogoutClient().fetchMasterDevice(object : MasterDevicesListener {
            override fun onSuccess() {
                result.success(0)
            }

            override fun onFailure(ex: Exception?) {
                result.error(ERROR_CODE, "Error while set this device as master", ex?.message)
            }
        })
    }

    private fun logout(result: Result) {
        LogoutClient().logout(object : LogoutListener {
            // The returned LogoutData is ignored; Dart receives only 0.
            override fun onSuccess(logout: LogoutData) {
                result.success(0)
            }

            override fun onFailure(ex: java.lang.Exception?) {
                result.error(ERROR_CODE, "Error while logout", ex?.message)
            }
        })
    }
}
