package app.analytics.model

import ru.telvolin.analytics.sdk.events.contract.ETypeInternal
import time.DefaultIdProvider

/** One analytics event as it is stored and sent: the event itself and the client's meta data. */
data class EventRecord(
    val mmEvent: MmEvent2 = MmEvent2(),
    val meta: ClientMeta = ClientMeta(),
) {
    fun isLogOrInstallEvent(): Boolean =
        mmEvent.eventType == ETypeInternal.Log().value || mmEvent.eventType == ETypeInternal.Install().value
}

data class MmEvent2(
    val timestamp: String = DefaultIdProvider.next(),
    val event: String = "",
    val eventType: String = "",
    val title: String = "",
    val crossLink: String = "",
    val stackTrace: String = "",
    val contentObject: HashMap<String, Any?> = hashMapOf(),
)

data class ClientMeta(
    val clientId: String = "",
    val randomValue: Long = 0,
    val sampleRate: String = "",
    val language: String = "",
    val session: MetaSession2 = MetaSession2(),
    val appMeta: AppMeta2 = AppMeta2(),
    val appStatic: AppStatic2 = AppStatic2(),
)

data class MetaSession2(
    val sessionId: String = "",
    val monoCounter: Long = 0,
    val sessionCounter: Long = 0,
    val deviceSessionCounter: Int = 0,
)

data class AppMeta2(
    var attempt: Int = 0,
    var fingerprintApp: String = "",
    var interactionType: String = "",
    var connectionType: String = "",
    var appCity: String = "",
    var countryIso: String = "",
    var operatorName: String = "",
    var deviceIpv6: String = "",
    var mcc: Int = 0,
    var mnc: Int = 0,
)

data class AppStatic2(
    val ifa: String = "",
    val gaid: String = "",
    val oaid: String = "",
    val waid: String = "",
    val idfv: String = "",
    val fingerprintTests: String = "",
    val deviceManufacturer: String = "",
    val deviceModel: String = "",
    val osName: String = "",
    val osVersion: String = "",
    val applicationId: String = "",
    val appPackageName: String = "",
    val appVersionName: String = "",
    val appInstallationId: String = "",
    val appBuildNumber: String = "",
    val clientVersion: String = "",
)
