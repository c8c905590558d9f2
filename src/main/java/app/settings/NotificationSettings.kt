/*
 * Persists push-notification and client settings in a private SharedPreferences file and reads
 * them back through paired getters and setters. Every access goes through the nullable prefs, so
 * without a context getters return null and setters do nothing. Setters commit with apply(), so
 * the write to disk is asynchronous while later reads see the new value at once. Headers are
 * stored as Gson JSON text.
 */
package app.settings

import config.ConfigHeaders
import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import java.util.UUID
import ru.telvolin.travel.R
import app.response.ResponseParser
import appcontext.ContextProvider

class NotificationSettings {

    /**
     * Resolved once at construction: if the context is null at that moment, this instance stays
     * inert even after a context appears.
     */
    private val prefs = ContextProvider.context?.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE)
    /**
     * Falls back to an empty string when no context is available, so this getter never returns
     * null.
     */
    private val serverUrl = ContextProvider.context?.getString(R.string.push_server_url).orEmpty()

    fun getAppPackageName() = ContextProvider.context?.packageName
    fun getRandomValue() = UUID.randomUUID().toString()
    /**
     * The client id is the stored FCM device token, not a separate key.
     */
    fun getClientId() = getDeviceTokenFCM()
    fun getDeviceId() = prefs?.getString("deviceId", null)
    fun getApiSecret() = prefs?.getString("apiSecret", null)
    fun getBaseUrl() = prefs?.getString("baseUrl", null)
    /**
     * With no stored headers the JSON string is null, and Gson returns null for it.
     */
    fun getHeaders() = ResponseParser.gson.fromJson(prefs?.getString("headers", null), ConfigHeaders::class.java)
    fun getMsisdn() = prefs?.getString("msisdn", null)
    fun getDefaultProcessing() = prefs?.getBoolean("defaultProcessing", false)
    fun getDeviceTokenFCM() = prefs?.getString("deviceTokenFCM", null)
    fun getJwtToken() = prefs?.getString("jwtToken", null)
    fun getNotificationIcon() = prefs?.getInt("notificationIcon", android.R.drawable.ic_dialog_email)
    fun getNotificationSound() = prefs?.getString("notificationSound", null)?.let { Uri.parse(it) }
    fun getNotificationPriority() = prefs?.getInt("notificationPriority", 2)
    fun getReadWhenForeground() = prefs?.getBoolean("readWhenForeground", false)
    fun getServerUrl() = serverUrl
    fun getShowWhenForeground() = prefs?.getBoolean("showWhenForeground", true)
    fun getUuid() = prefs?.getString("uuid", null)

    fun setShowErrorLog(value: Boolean?) { prefs?.edit()?.putBoolean("showErrorLog", value ?: false)?.apply() }
    /**
     * A null argument stores the same default the getter uses, so setShowWhenForeground(null)
     * writes true.
     */
    fun setShowWhenForeground(value: Boolean?) { prefs?.edit()?.putBoolean("showWhenForeground", value ?: true)?.apply() }
    /**
     * Passing null to putString removes the key, so later reads return null.
     */
    fun setApiSecret(value: String?) { prefs?.edit()?.putString("apiSecret", value)?.apply() }
    fun setBankKey(value: String?) { prefs?.edit()?.putString("bankKey", value)?.apply() }
    fun setBaseUrl(value: String?) { prefs?.edit()?.putString("baseUrl", value)?.apply() }
    /**
     * A null value is written as the JSON text "null", which getHeaders parses back to null.
     */
    fun setHeaders(value: ConfigHeaders?) { prefs?.edit()?.putString("headers", Gson().toJson(value))?.apply() }
    fun setDefaultProcessing(value: Boolean?) { prefs?.edit()?.putBoolean("defaultProcessing", value ?: false)?.apply() }
    fun setDeviceTokenFCM(value: String?) { prefs?.edit()?.putString("deviceTokenFCM", value)?.apply() }
    fun setJwtToken(value: String?) { prefs?.edit()?.putString("jwtToken", value)?.apply() }
    fun setMsisdn(value: String?) { prefs?.edit()?.putString("msisdn", value)?.apply() }
    /**
     * Unlike the string setters, a null icon, priority or sound leaves the stored value untouched.
     */
    fun setNotificationIcon(value: Int?) { value?.let { prefs?.edit()?.putInt("notificationIcon", it)?.apply() } }
    fun setNotificationSound(value: Uri?) { if (value != null)
        prefs?.edit()?.putString("notificationSound", value.toString())?.apply() }
    fun setNotificationPriority(value: Int?) { value?.let { prefs?.edit()?.putInt("notificationPriority", it)?.apply() } }
    fun setReadWhenForeground(value: Boolean?) { prefs?.edit()?.putBoolean("readWhenForeground", value ?: false)?.apply() }
    fun setDeviceId(value: String?) { prefs?.edit()?.putString("deviceId", value)?.apply() }
    fun setUuid(value: String?) { prefs?.edit()?.putString("uuid", value)?.apply() }

    private companion object


}
