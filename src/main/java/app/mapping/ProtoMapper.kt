package app.mapping

import app.analytics.model.AppMeta2
import app.analytics.model.AppStatic2
import app.analytics.model.ClientMeta
import app.analytics.model.EventRecord
import app.analytics.model.MetaSession2
import app.analytics.model.MmEvent2
import app.analytics.queue.ErrorEvent
import com.google.protobuf.InvalidProtocolBufferException
import ru.telvolin.analytics.sdk.proto.AppMeta
import ru.telvolin.analytics.sdk.proto.AppStatic
import ru.telvolin.analytics.sdk.proto.ListMessageRequest
import ru.telvolin.analytics.sdk.proto.MapField
import ru.telvolin.analytics.sdk.proto.MessageRequest
import ru.telvolin.analytics.sdk.proto.MetaSession
import ru.telvolin.analytics.sdk.proto.MmEvent
import ru.telvolin.analytics.sdk.proto.MmMeta
import ru.telvolin.analytics.sdk.proto.NullValue
import ru.telvolin.analytics.sdk.proto.Value

/**
 * Wraps each queued event's record into one batch request, keeping list order; an empty list
 * yields a request with no entries.
 */
fun List<ErrorEvent>.toListRequest() : ListMessageRequest {
    val result = ListMessageRequest.newBuilder()
    for (e in this){
        // The unbuilt builder is passed, so the batch builder builds each entry as it is added.
        result.addMessageRequest(e.event.toMessageRequestBuilder())
    }
    return result.build()
}

/**
 * Copies every field of the proto message into the model; protobuf getters on unset sub-messages
 * return default instances, so a message missing mmEvent or mmMeta maps to default values rather
 * than failing.
 */
fun MessageRequest.toDomain(): EventRecord {
    val e = mmEvent
    val mmEvent = MmEvent2(
        timestamp = e.maTimestamp,
        event = e.maEvent,
        eventType = e.maEventType,
        title = e.maTitle,
        crossLink = e.maCrossLink,
        stackTrace = e.stackTrace,
        contentObject = e.contentObject.toMap()
    )
    // Session, app meta and static app data are read from nested sub-messages of mmMeta, mirroring
    // the nesting used when building.
    val mm = mmMeta
    val session = mm.metaSession
    val meta = ClientMeta(
        clientId = mm.maClientId,
        randomValue = mm.maR,
        sampleRate = mm.maSr,
        language = mm.maLanguage,
        session = MetaSession2(
            sessionId = session.maSid,
            monoCounter = session.maMc,
            sessionCounter = session.maSc,
            deviceSessionCounter = session.maDevSc
        ),
        appMeta = AppMeta2(
            fingerprintApp = mm.appMeta.maFingerprintApp,
            attempt = mm.appMeta.maAttempt,
            interactionType = mm.appMeta.maInteractionType,
            connectionType = mm.appMeta.maConnectionType,
            appCity = mm.appMeta.maAppCity,
            countryIso = mm.appMeta.maCountryIso,
            operatorName = mm.appMeta.maOperatorName,
            deviceIpv6 = mm.appMeta.maDeviceIpv6,
            mcc = mm.appMeta.maMcc,
            mnc = mm.appMeta.maMnc
        ),
        appStatic = AppStatic2(
            ifa = mm.appStatic.maIfa,
            gaid = mm.appStatic.maGaid,
            oaid = mm.appStatic.maOaid,
            waid = mm.appStatic.maWaid,
            idfv = mm.appStatic.maIdfv,
            fingerprintTests = mm.appStatic.maFingerprintTests,
            deviceManufacturer = mm.appStatic.maDeviceManufacturer,
            deviceModel = mm.appStatic.maDeviceModel,
            osName = mm.appStatic.maOsName,
            osVersion = mm.appStatic.maOsVersion,
            applicationId = mm.appStatic.maApplicationId,
            appPackageName = mm.appStatic.maAppPackageName,
            appVersionName = mm.appStatic.maAppVersionName,
            appInstallationId = mm.appStatic.maAppInstallationId,
            appBuildNumber = mm.appStatic.maAppBuildNumber,
            clientVersion = mm.appStatic.maClientVersion
        )
    )
    return EventRecord(mmEvent = mmEvent, meta = meta)
}

/**
 * Returns a builder rather than a built message so callers such as toListRequest can add it
 * directly or set more fields before building.
 */
fun EventRecord.toMessageRequestBuilder(): MessageRequest.Builder {
    val mm =
        MmMeta
            .newBuilder()
            .setMaClientId(meta.clientId)
            .setMaR(meta.randomValue)
            .setMaSr(meta.sampleRate)
            .setMaLanguage(meta.language)
            .setMetaSession(
                MetaSession
                    .newBuilder()
                    .setMaSid(meta.session.sessionId)
                    .setMaMc(meta.session.monoCounter)
                    .setMaSc(meta.session.sessionCounter)
                    .setMaDevSc(meta.session.deviceSessionCounter),
            )
            .setAppMeta(
                AppMeta
                    .newBuilder()
                    .setMaFingerprintApp(meta.appMeta.fingerprintApp)
                    .setMaAttempt(meta.appMeta.attempt)
                    .setMaInteractionType(meta.appMeta.interactionType)
                    .setMaConnectionType(meta.appMeta.connectionType)
                    .setMaAppCity(meta.appMeta.appCity)
                    .setMaCountryIso(meta.appMeta.countryIso)
                    .setMaOperatorName(meta.appMeta.operatorName)
                    .setMaDeviceIpv6(meta.appMeta.deviceIpv6)
                    .setMaMcc(meta.appMeta.mcc)
                    .setMaMnc(meta.appMeta.mnc)
                    .build(),
            )
            .setAppStatic(
                AppStatic
                    .newBuilder()
                    .setMaIfa(meta.appStatic.ifa)
                    .setMaGaid(meta.appStatic.gaid)
                    .setMaOaid(meta.appStatic.oaid)
                    .setMaWaid(meta.appStatic.waid)
                    .setMaIdfv(meta.appStatic.idfv)
                    .setMaFingerprintTests(meta.appStatic.fingerprintTests)
                    .setMaDeviceManufacturer(meta.appStatic.deviceManufacturer)
                    .setMaDeviceModel(meta.appStatic.deviceModel)
                    .setMaOsName(meta.appStatic.osName)
                    .setMaOsVersion(meta.appStatic.osVersion)
                    .setMaApplicationId(meta.appStatic.applicationId)
                    .setMaAppPackageName(meta.appStatic.appPackageName)
                    .setMaAppVersionName(meta.appStatic.appVersionName)
                    .setMaAppInstallationId(meta.appStatic.appInstallationId)
                    .setMaAppBuildNumber(meta.appStatic.appBuildNumber)
                    .setMaClientVersion(meta.appStatic.clientVersion),
            )
    // The content map goes through toProtoValue, so entries of unsupported types are absent from
    // the sent event.
    val app = MmEvent
        .newBuilder()
        .setMaTimestamp(mmEvent.timestamp)
        .setMaEvent(mmEvent.event)
        .setMaEventType(mmEvent.eventType)
        .setMaTitle(mmEvent.title)
        .setMaCrossLink(mmEvent.crossLink)
        .setStackTrace(mmEvent.stackTrace)
        .setContentObject(mmEvent.contentObject.toProtoValue())

    return MessageRequest
        .newBuilder()
        .setMmMeta(mm)
        .setMmEvent(app)
}

/**
 * Maps each entry to a typed Value by its runtime type; for example, mapOf("a" to 1, "b" to 1.5f)
 * yields only "a" as longValue 1, because Float matches no branch and is skipped.
 */
private fun Map<String, Any?>.toProtoValue(): MapField.Builder {
    val out = MapField.newBuilder()
    for ((k, v) in this) {
        when (v) {
            // An explicit null is sent as a null value, so the key survives the round trip instead
            // of being dropped.
            null -> out.putMapOfValues(k, Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build())
            is String -> out.putMapOfValues(k, Value.newBuilder().setStringValue(v).build())
            is Int -> out.putMapOfValues(k, Value.newBuilder().setLongValue(v.toLong()).build())
            is Long -> out.putMapOfValues(k, Value.newBuilder().setLongValue(v).build())
            is Double -> out.putMapOfValues(k, Value.newBuilder().setDoubleValue(v).build())
            is Boolean -> out.putMapOfValues(k, Value.newBuilder().setBoolValue(v).build())
            // other value types are not sent
            else -> {}
        }
    }
    return out
}

/**
 * Rebuilds the content map by testing which value kind is set, in a fixed order; an entry with no
 * kind set is stored as Unit, so its key is present but holds neither null nor a real value.
 */
private fun MapField.toMap(): HashMap<String, Any?> {
    val out = HashMap<String, Any?>()
    for ((k, v) in mapOfValuesMap) {
        out[k] =
            when {
                v.hasNullValue() -> null
                v.hasStringValue() -> v.stringValue
                // Integers always come back as Long, even if the model sent an Int.
                v.hasLongValue() -> v.longValue
                v.hasDoubleValue() -> v.doubleValue
                v.hasBoolValue() -> v.boolValue
                else -> Unit
            }
    }
    return out
}
/**
 * parseFrom throws InvalidProtocolBufferException on malformed bytes; the annotation declares it
 * for Java callers, since Kotlin has no checked exceptions.
 */
@Throws(InvalidProtocolBufferException::class)
fun ByteArray.toMessageRequest(): MessageRequest =MessageRequest.parseFrom(this)
