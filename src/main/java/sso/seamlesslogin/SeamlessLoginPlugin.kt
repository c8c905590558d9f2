/*
 * Bridges Flutter method-channel calls to an account SDK for single sign-on on Android.
 * onAttachedToActivity must run first to supply the activity and FragmentManager. initialize must
 * run next: it checks the arguments, builds the base AuthRequest, starts the SDK and stores its
 * repository. Every other handler reads these lateinit fields, and any of them throws
 * UninitializedPropertyAccessException if called earlier. Replies are JSON strings built from
 * SsoAuthResult or SsoAccount, or null when there is no account to use or the login view is
 * closed.
 */
package sso.seamlesslogin

import account.AccountRepository
import account.AccountSdk
import account.SdkConfig
import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import auth.AuthRequest
import auth.SsoAccount
import auth.SsoAuthResult
import auth.Theme
import auth2.AuthCallback
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.UUID
import org.json.JSONObject
import sdkinit.InitIds
import sso.ui.SsoAuthView

class SeamlessLoginPlugin(
        private val appContext: Context,
        private val createContainerView: () -> FrameLayout,
) : AuthMethodHandler {

    /**
     * Set by initialize and replaced on each openSdkLogin, so loginSeamless later reuses the theme
     * and fallback state of the latest login view.
     */
    private lateinit var settings: AuthRequest
    private lateinit var tokenRepository: AccountRepository

    private lateinit var fm: FragmentManager
    private lateinit var activity: FragmentActivity

    /**
     * "dark" maps to DARK and "light" to EMPTY. Any other value, including null, follows the
     * device night mode, and an undefined night mode falls back to EMPTY.
     */
    private fun _themeFromString(arg: String?): Theme {
        return when (arg) {
            "dark" -> Theme.DARK
            "light" -> Theme.EMPTY
            else -> {
                // The mask drops the UI type bits, so UI_MODE_TYPE_NORMAL or UI_MODE_NIGHT_YES
                // reduces to UI_MODE_NIGHT_YES.
                when (appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> Theme.DARK
                    Configuration.UI_MODE_NIGHT_NO -> Theme.EMPTY
                    else -> Theme.EMPTY
                }
            }
        }
    }

    private fun _resultToJson(result: SsoAuthResult): String {
        return JSONObject(toResultMap(result)).toString()
    }

    private fun _profileToJson(profile: SsoAccount): String {
        return JSONObject(toResultMap(profile)).toString()
    }

    /**
     * The nested account map becomes a nested JSON object when JSONObject wraps this map.
     */
    private fun toResultMap(result: SsoAuthResult): Map<String, Any> {
        return hashMapOf<String, Any>(
                "callbackResultURL" to result.redirectUrl,
                "code" to result.code,
                "account" to toResultMap(result.account)
        )
    }

    /**
     * Values are nullable, so a profile field the SDK leaves empty still appears under its key.
     */
    private fun toResultMap(profile: SsoAccount): Map<String, Any?> {
        return hashMapOf(
                "phoneNumber" to profile.msisdn,
                "avatar" to profile.avatarUrl,
                "name" to profile.accountOwner,
                "guid" to profile.guid,
        )
    }

    /**
     * Shows no UI when the repository holds no accounts. Otherwise it replies exactly as
     * openSdkLogin does.
     */
    override fun checkSession(call: MethodCall, result: MethodChannel.Result) {
        if (tokenRepository.getAccounts().isEmpty()) {
            result.success(null)
            return
        }
        openSdkLogin(call, result)
    }

    /**
     * Logs in with the stored account without showing a view, and replies null when there is none.
     */
    override fun loginSeamless(call: MethodCall, result: MethodChannel.Result) {
        val seamlessAccount = tokenRepository.getStoredAccount()
        if (seamlessAccount == null) {
            result.success(null)
            return
        }

        // A copy of settings in which only the state may come from this call. The settings field
        // itself stays unchanged.
        val session = AccountSdk.createAccountCreator(
                AuthRequest(
                        settings.clientId,
                        settings.redirectUrl,
                        settings.scopes,
                        call.argument("state") ?: settings.state,
                        settings.theme,
                ),
                tokenRepository,
        )

        session.createAccount(seamlessAccount, object : AuthCallback {
            override fun onSuccess(ssoResult: SsoAuthResult) {
                result.success(_resultToJson(ssoResult))
            }

            override fun onError(e: Exception) {
                result.error("SDK_ERROR_CODE", "seamlessLoginRepository.loginSeamless", e.localizedMessage ?: e.toString())
            }
        })
    }

    /**
     * The required arguments are checked in the order clientId, redirectUrl, scopes. The first
     * missing one is reported as PARAMS, and the SDK is then left uninitialized. A missing state
     * becomes a fresh random UUID.
     */
    override fun initialize(call: MethodCall, result: MethodChannel.Result) {
        val clientId = call.argument<String>("clientId")
        val redirectUrl = call.argument<String>("redirectUrl")
        val scopes = call.argument<List<String>>("scopes")
        val accountConfig = call.argument<Map<String, Any>>("accountConfig") ?: emptyMap()
        val state = call.argument<String>("state") ?: UUID.randomUUID().toString()

        if (clientId == null) {
            result.error("PARAMS", "Нет требуемых параметров", "Требуется параметр clientId")
            return
        }
        if (redirectUrl == null) {
            result.error("PARAMS", "Нет требуемых параметров", "Требуется параметр redirectUrl")
            return
        }
        if (scopes == null) {
            result.error("PARAMS", "Нет требуемых параметров", "Требуется параметр scopes")
            return
        }

        settings = AuthRequest(
                clientId,
                redirectUrl,
                scopes.toTypedArray(),
                state,
                Theme.EMPTY,
        )

        // Missing flags default to false, and a non-Boolean value makes its cast throw
        // ClassCastException. The two positional false values cannot be set from the caller.
        AccountSdk.init(
                appContext,
                arrayOf(InitIds.first, InitIds.second, InitIds.third),
                SdkConfig(
                        accountConfig["isOnlyMtsAccountAllowed"] as Boolean? ?: false,
                        accountConfig["isFixedNumbersAllowed"] as Boolean? ?: false,
                        accountConfig["isVirtualNumberAllowed"] as Boolean? ?: false,
                        accountConfig["isMgtsAllowed"] as Boolean? ?: false,
                        accountConfig["isLbsvAllowed"] as Boolean? ?: false,
                        accountConfig["isMrmskAllowed"] as Boolean? ?: false,
                        false,
                        false,
                        accountConfig["isCisAllowed"] as Boolean? ?: false,
                )
        )
        // Needs the activity field, which onAttachedToActivity sets.
        AccountSdk.attachActivity(activity)

        // Read only after init, because the repository belongs to the SDK that was just started.
        tokenRepository = AccountSdk.repository

        result.success(true)
    }

    override fun getProfile(call: MethodCall, result: MethodChannel.Result) {
        val profile = tokenRepository.getStoredAccount()

        val profileJson = if (profile != null) this._profileToJson(profile) else null
        result.success(profileJson)
    }

    /**
     * Each call gets its own state, either the argument or a fresh UUID, and its own theme. It
     * then writes both back into settings before creating the view.
     */
    override fun openSdkLogin(call: MethodCall, result: MethodChannel.Result) {
        val state = call.argument<String>("state") ?: UUID.randomUUID().toString()
        val theme = _themeFromString(call.argument("theme"))

        settings = AuthRequest(
                settings.clientId,
                settings.redirectUrl,
                settings.scopes,
                state,
                theme,
        )

        // Declared lateinit because the callbacks below refer to it before assignment. They can
        // only fire after createAuthView has returned and startAuth has run.
        lateinit var sdkSso: SsoAuthView

        // The SDK view is created against this container's id. The container is therefore added
        // full screen to the activity before the view is created.
        val sdkSsoView: FrameLayout = createContainerView()
        val sdkSsoViewId = sdkSsoView.id

        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        activity.addContentView(sdkSsoView, layoutParams)

        val sdkSsoCallback = object : SsoAuthView.Callback {
            override fun onClose() {
                result.success(null)
                sdkSso.release()
            }

            override fun onHide() {}
            override fun onShow() {}
        }

        // Both outcomes reply first and then reset the SDK: they re-attach the activity, clear the
        // session, pop the back stack and release the view.
        val authCallback = object : AuthCallback {
            override fun onSuccess(ssoResult: SsoAuthResult) {
                result.success(_resultToJson(ssoResult))
                AccountSdk.attachActivity(activity)
                AccountSdk.clearSession()

                // popBackStackImmediate throws IllegalStateException once the activity state is
                // saved, so the pop is skipped in that case.
                if (!fm.isStateSaved) {
                    fm.popBackStackImmediate()
                }

                sdkSso.release()
            }

            override fun onError(e: Exception) {
                result.error("SDK_ERROR_CODE", "authFormListener->onAuthError", e.localizedMessage ?: e.toString())
                AccountSdk.attachActivity(activity)
                AccountSdk.clearSession()

                if (!fm.isStateSaved) {
                    fm.popBackStackImmediate()
                }

                sdkSso.release()
            }
        }

        sdkSso = AccountSdk.createAuthView(
                sdkSsoViewId,
                tokenRepository,
                authCallback,
                settings,
        )
        // The activity and fragment manager must be attached before startAuth for the view to show
        // its UI.
        AccountSdk.attachActivity(activity)
        sdkSso.attachFragmentManager(fm)
        sdkSso.startAuth()

    }

    /**
     * Replies true right after the repository logout returns.
     */
    override fun logout(result: MethodChannel.Result) {
        tokenRepository.logout()
        result.success(true)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        this.activity = binding.activity as FragmentActivity
        this.fm = activity.supportFragmentManager
    }

    override fun onDetachedFromActivityForConfigChanges() {}

    /**
     * The references are refreshed to the recreated activity. The detach callbacks keep the old
     * ones until then.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        this.onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {}

    companion object
}
