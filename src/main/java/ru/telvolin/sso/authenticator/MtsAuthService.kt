/*
 * Android bound service that hands every binding client the binder of a new
 * SeamlessAccountAuthenticator built for this service.
 */
package ru.telvolin.sso.authenticator

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.account.auth.SeamlessAccountAuthenticator

class MtsAuthService : Service() {

    override fun onBind(intent: Intent?): IBinder {
        return SeamlessAccountAuthenticator(this).iBinder
    }

}
