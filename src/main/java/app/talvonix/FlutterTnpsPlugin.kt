/*
 * Bridges a Flutter app to the native TNPS SDK over one method channel and one event channel. On
 * engine attach it builds the SDK from the application context and a base URL resource, registers
 * itself for method calls and wraps the SDK in a stream handler for events. Each Dart call is
 * dispatched by method name, its arguments are unpacked and forwarded to the SDK, and it replies
 * either success(0) or a "TNPS"/"Wrong args" error. All lateinit fields are set only in
 * onAttachedToEngine, so nothing may touch them before attach.
 */
package app.talvonix

import android.net.Uri
import android.os.Build
import api.SdkApi
import app.model.AppData
import app.model.BaseUrl
import app.model.PollInterval
import app.model.Theme
import app.model.TnpsEvent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import ru.telvolin.travel.R
import sdk.SdkFacade

/**
 * TnpsPlugin
 */
public class FlutterTnpsPlugin() : FlutterPlugin, MethodChannel.MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    private lateinit var methodChannel: MethodChannel
    private lateinit var eventChannel: EventChannel
    private lateinit var streamHandler: TnpsStreamHandler
    private lateinit var tnps: SdkApi

    /**
     * Order matters: the SDK must exist before the stream handler that wraps it is built, or
     * reading the lateinit field would throw.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, TNPS_METHOD_CHANNEL)
        methodChannel.setMethodCallHandler(this)
        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, TNPS_EVENT_CHANNEL)
        val context = flutterPluginBinding.applicationContext

        // The base URL comes from the tnps_base_url string resource, so it is fixed per build
        // rather than sent from Dart.
        tnps = SdkFacade(
            context,
            BaseUrl.Configured(Uri.parse(context.getString(R.string.tnps_base_url))),
            TnpsLogger(),
            null
        )

        streamHandler = TnpsStreamHandler(tnps)
        eventChannel.setStreamHandler(streamHandler)
    }

    /**
     * Clears the event channel's handler, then calls the stream handler's onCancel directly with a
     * null argument.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        eventChannel.setStreamHandler(null)
        streamHandler.onCancel(null)
    }

    /**
     * Unknown method names reply notImplemented, which Dart receives as a MissingPluginException.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            START_SDK -> handleStart(call, result)
            SET_MSISDN_MAIN -> handleSetMsisdnMain(call, result)
            SET_MSISDN_SLAVE -> handleSetMsisdnSlave(call, result)
            CHANGE_THEME -> handleChangeTheme(call, result)
            REGISTER_EVENT -> handleRegisterEvent(call, result)
            else -> result.notImplemented()
        }
    }

    private fun handleStart(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // applicationId and releaseVersion are required; if either is missing the call ends with
        // an error and initialize is never reached.
        val applicationId = call.argument<String>("applicationId")

        if (applicationId == null) {
            result.error("TNPS", "Wrong args", "applicationId not found")
            return
        }

        val releaseVersion = call.argument<String>("releaseVersion")

        if (releaseVersion == null) {
            result.error("TNPS", "Wrong args", "releaseVersion not found")
            return
        }

        // These three are optional and reach AppData as null when Dart omits them.
        val token = call.argument<String>("token")
        val msisdnMain = call.argument<String>("msisdnMain")
        val msisdnSlave = call.argument<String>("msisdnSlave")
        val os = Build.VERSION.RELEASE
        // Matching is exact and case-sensitive: only "dark" yields DARK, so "Dark", any other
        // string or a missing theme yields LIGHT.
        val theme = when (call.argument<String>("theme")) {
            "dark" -> Theme.DARK
            else -> Theme.LIGHT
        }
        val appData = AppData(
            applicationId,
            token,
            msisdnMain,
            msisdnSlave,
            operationSystem = "Android",
            operationSystemVersion = os,
            releaseVersion = releaseVersion,
            theme = theme
        )

        // The reply of 0 is sent as soon as initialize returns and carries no result from the SDK.
        tnps.initialize(appData, PollInterval.Default)
        result.success(0)
    }

    private fun handleSetMsisdnMain(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // The whole argument is passed through as is, its type inferred from changeMsisdnMain's
        // parameter, so Dart must send a bare value, not a map.
        tnps.changeMsisdnMain(call.arguments())
        result.success(0)
    }

    private fun handleSetMsisdnSlave(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        tnps.changeMsisdnSlave(call.arguments())
        result.success(0)
    }

    private fun handleChangeTheme(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Same mapping as in handleStart, but here the theme is the bare argument rather than a
        // map entry.
        val theme = call.arguments<String>()
        tnps.changeTheme(
            when (theme) {
                "dark" -> Theme.DARK
                else -> Theme.LIGHT
            }
        )
        result.success(0)
    }

    private fun handleRegisterEvent(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val eventId = call.argument<String>("eventId")

        if (eventId == null) {
            result.error("TNPS", "Wrong args", "eventId not found")
            return
        }

        // Missing params become an empty map and a missing force becomes true, so a call with only
        // eventId registers the event with sendImmediately set to true.
        val params = call.argument<Map<String, String>>("params")
        val sendImmediately = call.argument<Boolean>("force")

        tnps.registerEvent(
            TnpsEvent(eventId, params ?: emptyMap()),
            sendImmediately ?: true
        )
        result.success(0)
    }

    /**
     * These strings must match the channel and method names used on the Dart side.
     */
    private companion object {
        private const val TNPS_METHOD_CHANNEL = "flutter_tnps_plugin"
        private const val TNPS_EVENT_CHANNEL = "flutter_tnps_plugin_events"
        private const val START_SDK = "start"
        private const val SET_MSISDN_MAIN = "setCurrentMsisdnMain"
        private const val SET_MSISDN_SLAVE = "setCurrentMsisdnSlave"
        private const val CHANGE_THEME = "changeTheme"
        private const val REGISTER_EVENT = "registerEvent"
    }
}
