/*
 * Connects the Flutter channel "method/flutter_sso_plugin" to an AuthMethodHandler, here a
 * SeamlessLoginPlugin, which does the sign-in work. onAttachedToEngine must run first, because it
 * sets the lateinit context, channel and service that the activity callbacks and onMethodCall use.
 * The status bar height is measured before the service is built, so every container view the
 * service later creates through createContainerView is padded below the bar. Activity bindings are
 * passed on to the service, and the plugin also registers itself as a new-intent listener.
 */
package sso

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import sso.seamlesslogin.AuthMethodHandler
import sso.seamlesslogin.SeamlessLoginPlugin

class FlutterSsoPlugin :
    FlutterPlugin,
    MethodCallHandler,
    ActivityAware,
    PluginRegistry.NewIntentListener {

    companion object

    private fun createContainerView(): FrameLayout {
        // (0..100).random() includes both ends, so the view id falls between 4660 and 4760.
        val identifier = (0..100).random() + 4660
        return FrameLayout(appContext).apply {
            setPadding(0, statusBarHeight, 0, 0)
            id = identifier
        }
    }

    @SuppressLint("InternalInsetResource")
    private fun getStatusBarHeight(): Int {
        // Looks up the platform's status bar dimension by name; a result of 0 means it was not
        // found.
        val resourceId: Int = appContext.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        return if (resourceId > 0) {
            appContext.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private lateinit var channel: MethodChannel
    private lateinit var appContext: Context
    private var statusBarHeight: Int = 0
    private lateinit var ssoService: AuthMethodHandler

    /**
     * Returning true reports every new intent as handled without reading it.
     */
    override fun onNewIntent(intent: Intent): Boolean {
        return true
    }


    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        ssoService.onAttachedToActivity(binding)
        binding.addOnNewIntentListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Reattaching takes the same path as a first attach, so the service is bound again and the
        // listener is added again.
        onAttachedToActivity(binding)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        appContext = flutterPluginBinding.applicationContext
        val binaryMessenger = flutterPluginBinding.binaryMessenger
        channel = MethodChannel(binaryMessenger, "method/flutter_sso_plugin")
        statusBarHeight = getStatusBarHeight()
        // The factory is passed as a function reference, so the service builds container views
        // only when it asks for them, using the statusBarHeight stored just above.
        ssoService = SeamlessLoginPlugin(appContext, ::createContainerView)
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Channel names do not always match handler names: "selectAccount" calls checkSession, and
        // "logout" passes only the result.
        when (call.method) {
            "initSso" -> ssoService.initialize(call, result)
            "login" -> ssoService.openSdkLogin(call, result)
            "loginSeamless" -> ssoService.loginSeamless(call, result)
            "getCurrentAccount" -> ssoService.getProfile(call, result)
            "selectAccount" -> ssoService.checkSession(call, result)
            "logout" -> ssoService.logout(result)
            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops further calls from being sent to this plugin once the engine
        // detaches.
        channel.setMethodCallHandler(null)
    }

    override fun onDetachedFromActivity() {
    }
}
