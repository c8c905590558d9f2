/*
 * Builds a LogMessage from an analytics event by combining the local account, device fields and
 * event timing. createLogMessage reads the stored account, passes the shared deviceInfo to the
 * collector, and then copies its fields into the message.
 */
package app.logging

import android.content.Context
import auth.AccountStorage
import auth.SsoAccount
import device.DeviceInfo
import device.DeviceTools
import analytics.AnalyticsEvent as LogEvent

class LogMessageFactory(
    private val context: Context,
    private val storage: AccountStorage,
    private val extraDataCollector: DeviceTools
) {

    /**
     * One instance is reused for every message, so each message reads whatever state it holds
     * after that call's collect.
     */
    private val deviceInfo: DeviceInfo = DeviceInfo(0)

    private fun measureElapsed(event: LogEvent): Long? {
        return when {
            // The timer has to be started by an earlier event with another action; confirmed and
            // rejected then report the time elapsed since that start.
            event.eventAction == "confirmed" || event.eventAction == "rejected" ->
                TimingTracker.getElapsed("EVENT")
            else -> {
                // This restarts the shared "EVENT" timer, so the latest non-final event sets the
                // baseline.
                TimingTracker.markStart("EVENT")
                null
            }
        }
    }

    fun createLogMessage(event: LogEvent): LogMessage {
        // With no local account, userId and realm are null and tokenType is empty.
        val account = storage.getLocalAccount()?.let { SsoAccount(it) }
        extraDataCollector.collect(deviceInfo)
        return LogMessage(
            userId = account?.msisdn,
            event = event.ssoEventLabel ?: event.eventLabel,
            type = event.eventAction,
            realm = account?.realm,
            clientId = context.packageName,
            details = event.details,
            tokenType = account?.accountType.orEmpty(),
            deviceId = event.deviceId,
            elapsedTime = measureElapsed(event),
            referer = event.referer,
            headers = event.headers,
            state = event.state,
            vpn = deviceInfo.vpn,
            networkType = deviceInfo.networkType,
            os = deviceInfo.os,
            model = deviceInfo.model,
            brand = deviceInfo.brand,
            category = event.category?.value
        )
    }
}
