/*
 * Bridges a Flutter method channel to the Sylanex AB-testing SDK by routing each incoming call by
 * name to init or to a typed value getter. The getters read a key and a default from the call
 * arguments and answer with the SDK value, or with an error under one shared code. Init builds
 * options from the arguments and initialises the SDK with a weakly held context. It then loads the
 * XML defaults and starts a fetch, whose listener answers the call later.
 */
package sylanex

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import varioqubadapter.ContextConfigProvider
import varioqubsdk.Sylanex
import varioqubsdk.SylanexFetchError
import varioqubsdk.SylanexFetchListener
import varioqubsdk.SylanexOptions
import ru.telvolin.travel.R
import java.lang.ref.WeakReference

/**
 * Обработчик вызовов для платформенного AB-теста Sylanex.
 */
class SylanexAbTestingHandler(binaryMessenger: BinaryMessenger, context: Context) {
    /**
     * Held weakly so the handler does not keep the context alive; once it is collected, init
     * replies "Context lost".
     */
    private val contextRef = WeakReference(context)

    /**
     * This name must match the one used on the Dart side, or no calls reach this handler.
     */
    private val channel =
        MethodChannel(binaryMessenger, "ru.telvolin.travel/method_channel/sylanex_ab_testing_service")

    init {
        channel.setMethodCallHandler { call, result ->
            onMethodCall(call, result)
        }
    }

    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_INIT -> {
                initialize(call, result)
            }

            METHOD_GET_BOOL -> {
                getBool(call, result)
            }

            METHOD_GET_DOUBLE -> {
                getDouble(call, result)
            }

            METHOD_GET_STRING -> {
                getString(call, result)
            }

            // Both integer widths share one getter that reads and returns a Long, e.g. getInt32
            // with defaultValue 7 calls Sylanex.getLong(key, 7L).
            METHOD_GET_INT32, METHOD_GET_INT64 -> {
                getInt(call, result)
            }

            else -> result.notImplemented()
        }
    }

    /** Выполняет действие и сообщает об ошибке в [result], если оно упало. */
    private inline fun safeOperation(
        errorMessage: String,
        result: MethodChannel.Result,
        block: () -> Unit,
    ) {
        // Catches Throwable rather than only Exception, so errors also become a reply, with their
        // message as details.
        try {
            block()
        } catch (e: Throwable) {
            result.error(COMMON_ERROR_CODE, errorMessage, e.localizedMessage)
        }
    }

    private fun getBool(call: MethodCall, result: MethodChannel.Result) {
        safeOperation("failed to get Boolean from Sylanex", result) {
            val getBoolArgs = parseArgs<Boolean>(call)
            // A missing key or default, or an explicit null for either, gives an error whose
            // details name both argument keys.
            if (getBoolArgs == null) {
                result.error(COMMON_ERROR_CODE, ERROR_MESSAGE, "$ARG_KEY, $ARG_DEFAULT")
            } else {
                val value = Sylanex.getBool(
                    getBoolArgs.key,
                    getBoolArgs.defaultValue
                )
                result.success(value)
            }
        }
    }

    private fun getDouble(call: MethodCall, result: MethodChannel.Result) {
        safeOperation("failed to get Double from Sylanex", result) {
            // Read as Number so any boxed numeric default is accepted; for example, an Integer 3
            // becomes 3.0 before the lookup.
            val getDoubleArgs = parseArgs<Number>(call)
            if (getDoubleArgs == null) {
                result.error(COMMON_ERROR_CODE, ERROR_MESSAGE, "$ARG_KEY, $ARG_DEFAULT")
            } else {
                val value = Sylanex.getDouble(
                    getDoubleArgs.key,
                    getDoubleArgs.defaultValue.toDouble()
                )
                result.success(value)
            }
        }
    }

    private fun getInt(call: MethodCall, result: MethodChannel.Result) {
        safeOperation("failed to get Long from Sylanex", result) {
            // toLong truncates a fractional default, so 2.9 is passed as 2.
            val getIntArgs = parseArgs<Number>(call)
            if (getIntArgs == null) {
                result.error(COMMON_ERROR_CODE, ERROR_MESSAGE, "$ARG_KEY, $ARG_DEFAULT")
            } else {
                val value = Sylanex.getLong(
                    getIntArgs.key,
                    getIntArgs.defaultValue.toLong()
                )
                result.success(value)
            }
        }
    }

    private fun getString(call: MethodCall, result: MethodChannel.Result) {
        safeOperation("failed to get String from Sylanex", result) {
            val getStringArgs = parseArgs<String>(call)
            if (getStringArgs == null) {
                result.error(COMMON_ERROR_CODE, ERROR_MESSAGE, "$ARG_KEY, $ARG_DEFAULT")
            } else {
                val value = Sylanex.getString(getStringArgs.key, getStringArgs.defaultValue)
                result.success(value)
            }
        }
    }

    /**
     * The cast to T is unchecked under erasure, so a default of the wrong type is not caught here.
     * It fails at its first typed use inside the getter, where safeOperation turns the
     * ClassCastException into an error reply.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> parseArgs(
        call: MethodCall
    ): SylanexGetValueArgs<T>? {
        val key = call.argument<String>(ARG_KEY)
        val defaultValue = call.argument<Any>(ARG_DEFAULT)
        return if (key != null && defaultValue != null) {
            SylanexGetValueArgs(key = key, defaultValue = defaultValue as T)
        } else {
            null
        }
    }

    private fun initialize(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        safeOperation("Failed to initialize Sylanex", result) {
            val context = contextRef.get()
            if (context == null) {
                result.error(COMMON_ERROR_CODE, "Context lost", null)
                return@safeOperation
            }
            // Only apiKey is required; the throttling flag and client features are optional and
            // are skipped when absent.
            val apikey = call.argument<String>(ARG_API_KEY)
            if (apikey == null) {
                result.error(COMMON_ERROR_CODE, "Wrong args", "Missing $ARG_API_KEY")
                return@safeOperation
            }

            val options = SylanexOptions.Builder(apikey).apply {
                // Only an explicit true sets the minimum fetch interval to 2000; false or absence
                // leaves the builder untouched.
                if (call.argument<Boolean>(ARG_HAVE_DEBUG_THROTTLING) == true) {
                    setMinimumFetchInterval(2000)
                }
                val clientFeatures = call.argument<Map<String, String>>(ARG_CLIENT_FEATURES)
                clientFeatures?.forEach { entry ->
                    addClientFeature(entry.key, entry.value)
                }
            }.build()

            Sylanex.init(
                options = options,
                configProvider = ContextConfigProvider(context),
                context = context
            )
            // Defaults are set after init and before fetch, and the result is not answered here,
            // because FetchListener replies when the fetch finishes.
            Sylanex.setDefaults(R.xml.sylanex_defaults)
            Sylanex.fetch(FetchListener(result))
        }
    }

    /**
     * Answers the init call on every path: after activation on success, with the current status on
     * a throttled or empty fetch, and with an error otherwise.
     */
    class FetchListener(
        private val result: MethodChannel.Result,
    ) : SylanexFetchListener {
        override fun onSuccess() {
            // После того как конфиг получен, его сразу необходимо применить
            Sylanex.activate(FetchSuccessAction(result))
        }

        override fun onError(message: String, error: SylanexFetchError) {
            when (error) {
                // A throttled or empty fetch is not a failure for the caller, who still receives
                // the current status.
                SylanexFetchError.REQUEST_THROTTLED -> {
                    result.success(Sylanex.status())
                }

                SylanexFetchError.EMPTY_RESULT -> {
                    result.success(Sylanex.status())
                }

                else -> {
                    result.error(COMMON_ERROR_CODE, "Failed to fetch", message)
                }
            }
        }

        /**
         * Callback handed to Sylanex.activate; it reads the status only when invoked, not when the
         * fetch succeeded.
         */
        private class FetchSuccessAction(
            private val result: MethodChannel.Result,
        ) : () -> Unit {
            override fun invoke() = reportSuccess()

            private fun reportSuccess() {
                result.success(Sylanex.status())
            }
        }
    }

    /**
     * These strings form the contract with the Dart side, so renaming any method or argument key
     * breaks the matching calls.
     */
    companion object {
        private const val ERROR_MESSAGE = "Missing required arguments"
        private const val COMMON_ERROR_CODE = "SylanexAbTestingServiceCallsHandlerError"

        private const val ARG_API_KEY = "apiKey"
        private const val ARG_CLIENT_FEATURES = "clientFeatures"
        private const val ARG_HAVE_DEBUG_THROTTLING = "haveDebugThrottling"

        private const val ARG_KEY = "key"
        private const val ARG_DEFAULT = "defaultValue"

        private const val METHOD_INIT = "init"
        private const val METHOD_GET_BOOL = "getBool"
        private const val METHOD_GET_DOUBLE = "getDouble"
        private const val METHOD_GET_STRING = "getString"
        private const val METHOD_GET_INT32 = "getInt32"
        private const val METHOD_GET_INT64 = "getInt64"
    }
}
