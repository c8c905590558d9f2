/*
 * Rebuilds an analytics event record by merging it with automatically collected client data and
 * the current session. The repository read is started first in a child coroutine, so it runs
 * alongside stack-trace trimming and the session lookup before it is awaited. The result keeps the
 * incoming event's own fields and fingerprint tests, but takes client, app and device metadata
 * from the collected data.
 */
package analytics.events

import app.analytics.model.AppStatic2
import app.analytics.model.ClientMeta
import app.analytics.model.EventRecord
import app.analytics.model.MetaSession2
import app.analytics.model.MmEvent2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.math.min
import ru.telvolin.analytics.sdk.events.contract.ETypeInternal

class EventBuilder(
    private val event: EventRecord,
    private val collector: TrackerControllerImpl,
) {

    /**
     * Needs a CoroutineScope receiver because both the data read and the session lookup are
     * launched with async in it.
     */
    suspend fun CoroutineScope.buildEvent(
    ): EventRecord {
        val autoData = async {
            collector.autoDataRepository.getAllData()
        }
        val innerEvent = event.mmEvent
        val content = innerEvent.contentObject
        // Cut to the configured limit. With a limit of 500 and a 1,200-character trace, only the
        // first 500 characters are kept, and an empty trace stays empty.
        val stackTrace = innerEvent.stackTrace.takeIf { it.isNotEmpty() }
            ?.substring(
                0,
                min(collector.config.stackTraceLimit, innerEvent.stackTrace.length)
            ).orEmpty()

        // Error events skip the lookup and keep the session already in the event's metadata. Other
        // events get the active session, and log or install events are flagged to the controller.
        val newSession = if (innerEvent.eventType != ETypeInternal.Error().value) {
            async {
                collector.sessionController.getActiveSessionForEvent(
                    isLogEvent = event.isLogOrInstallEvent()
                )
            }.await()
        } else {
            null
        }

        val meta = newSession?.let {
            MetaSession2(
                sessionId = it.sessionId,
                monoCounter = it.eventIndexInSession,
                sessionCounter = it.sessionActivationsCount,
                deviceSessionCounter = it.sessionCount.toInt(),
            )
        } ?: event.meta.session

        val fingerprintTests = event.meta.appStatic.fingerprintTests

        val additionalData = autoData.await()
        val clientMeta = additionalData.meta
        // Writes the collected entries into the incoming event's own content map, so collected
        // values replace entries with the same key.
        content.putAll(additionalData.mmEvent.contentObject)

        val newEvent = MmEvent2(
            timestamp = innerEvent.timestamp,
            event = innerEvent.event,
            eventType = innerEvent.eventType,
            title = innerEvent.title,
            crossLink = innerEvent.crossLink,
            stackTrace = stackTrace,
            contentObject = content,
        )

        // Only fingerprintTests comes from the incoming event; the other static fields come from
        // the collected metadata.
        val newAppStatic = clientMeta.appStatic.let { static ->
            AppStatic2(
                ifa = static.ifa,
                gaid = static.gaid,
                oaid = static.oaid,
                waid = static.waid,
                idfv = static.idfv,
                fingerprintTests = fingerprintTests,
                deviceManufacturer = static.deviceManufacturer,
                deviceModel = static.deviceModel,
                osName = static.osName,
                osVersion = static.osVersion,
                applicationId = static.applicationId,
                appPackageName = static.appPackageName,
                appVersionName = static.appVersionName,
                appInstallationId = static.appInstallationId,
                appBuildNumber = static.appBuildNumber,
                clientVersion = static.clientVersion,
            )
        }

        val newClientMeta = ClientMeta(
            clientId = clientMeta.clientId,
            randomValue = clientMeta.randomValue,
            sampleRate = clientMeta.sampleRate,
            language = clientMeta.language,
            session = meta,
            appMeta = clientMeta.appMeta,
            appStatic = newAppStatic
        )

        return EventRecord(
            mmEvent = newEvent,
            meta = newClientMeta
        )
    }
}
