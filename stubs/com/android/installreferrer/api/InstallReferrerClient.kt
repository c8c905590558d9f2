// Stand-in for the Play Install Referrer library: the app was installed directly, with no referrer.
package com.android.installreferrer.api

import android.content.Context

interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)
    fun onInstallReferrerServiceDisconnected()
}

class ReferrerDetails(private val installTimeSeconds: Long) {
    val installReferrer: String = "utm_source=(not%20set)&utm_medium=(not%20set)"
    val referrerClickTimestampSeconds: Long = 0
    val referrerClickTimestampServerSeconds: Long = 0
    val installBeginTimestampSeconds: Long = installTimeSeconds
    val installBeginTimestampServerSeconds: Long = installTimeSeconds
    val installVersion: String? = null
    val googlePlayInstantParam: Boolean = false
}

class InstallReferrerClient private constructor(private val context: Context) {
    object InstallReferrerResponse {
        const val OK = 0
    }

    class Builder(private val context: Context) {
        fun build() = InstallReferrerClient(context)
    }

    fun startConnection(listener: InstallReferrerStateListener) = listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK)

    val installReferrer: ReferrerDetails
        get() = ReferrerDetails(context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime / 1000)

    fun endConnection() {}

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
