package app.init

import android.content.Context
import app.auth2.AuthClient
import app.callback.ResultCallback
import app.settings.NotificationSettings
import appcontext.ContextProvider
import config.ConfigHeaders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Stores the push settings and authorises this device with the push server. */
class SdkInitializer private constructor(private val builder: Builder) {

    fun initialize(callback: InitCallback) {
        val prefs = NotificationSettings()
        prefs.setApiSecret(builder.apiSecret)
        prefs.setBaseUrl(builder.baseUrl)
        prefs.setMsisdn(builder.msisdn)
        prefs.setHeaders(ConfigHeaders().apply {
            builder.apiSecret?.let { put(API_KEY_HEADER, it) }
            builder.msisdn?.let { put(MSISDN_HEADER, it) }
        })
        prefs.setNotificationPriority(builder.priority)
        prefs.setShowWhenForeground(builder.showWhenForeground)
        prefs.setReadWhenForeground(builder.readWhenForeground)
        prefs.setNotificationIcon(builder.icon)
        prefs.setDefaultProcessing(builder.defaultProcessing)
        CoroutineScope(Dispatchers.Main).launch {
            AuthClient(prefs).authenticate(object : ResultCallback {
                override fun onSuccess(model: Any?) = callback.onSuccess()
                override fun onFailure(ex: Exception) = callback.onFailure(ex)
            })
        }
    }

    class Builder(context: Context) {
        internal var apiSecret: String? = null
        internal var baseUrl: String? = null
        internal var msisdn: String? = null
        internal var priority: Int? = null
        internal var showWhenForeground: Boolean? = null
        internal var readWhenForeground: Boolean? = null
        internal var icon: Int? = null
        internal var defaultProcessing = true

        init {
            ContextProvider.context = context.applicationContext
        }

        fun setApiSecret(value: String?) = apply { apiSecret = value }
        fun setBaseUrl(value: String?) = apply { baseUrl = value?.trimEnd('/') }
        fun setMsisdn(value: String?) = apply { msisdn = value }
        fun setNotificationPriority(value: Int) = apply { priority = value }
        fun setShowWhenForeground(value: Boolean) = apply { showWhenForeground = value }
        fun setReadAutomaticallyWhenForeground(value: Boolean) = apply { readWhenForeground = value }
        fun setCustomNotificationIcon(value: Int) = apply { icon = value }

        /** The app hands pushes to the SDK itself (FirebaseMessageHandler) instead of the default processing. */
        fun setCustomProcessingNotification() = apply { defaultProcessing = false }

        fun build() = SdkInitializer(this)
    }

    companion object {
        const val API_KEY_HEADER = "api-key"
        const val MSISDN_HEADER = "msisdn"
    }
}
