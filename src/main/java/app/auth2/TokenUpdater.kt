/*
 * Saves a new FCM device token and then re-runs authentication through AuthClient, so the token is
 * stored before authenticate is called. The result goes to TokenUpdateListener, which logs it and
 * forwards it to the optional InitCallback.
 */
package app.auth2

import app.callback.ResultCallback
import app.init.InitCallback
import app.settings.NotificationSettings
import util.Logger

internal class TokenUpdater(
    private val preferencesStore: NotificationSettings = NotificationSettings(),
    private val authInteractor: AuthClient = AuthClient()
) {

    private suspend fun initAuth(omniInitListener: InitCallback?) {
        authInteractor.authenticate(TokenUpdateListener(omniInitListener))
    }

    suspend fun updateToken(newToken: String, omniInitListener: InitCallback?) {
        preferencesStore.setDeviceTokenFCM(newToken)
        initAuth(omniInitListener)
    }

    /**
     * With a null callback the outcome is only logged, and the model passed to onSuccess is
     * dropped.
     */
    private class TokenUpdateListener(
        private val omniInitListener: InitCallback?
    ) : ResultCallback {
        override fun onSuccess(model: Any?) {
            Logger.i("Token updated")
            omniInitListener?.onSuccess()
        }

        override fun onFailure(ex: Exception) {
            Logger.e("Token update exception: $ex")
            omniInitListener?.onFailure(ex)
        }
    }
}
