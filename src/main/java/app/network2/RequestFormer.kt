/*
 * Builds the encoded protobuf request body. Identity, app and OS details from AppInfo, the
 * caller's client features and a diagnostics snapshot are copied into a RequestProto.Request. The
 * message is then logged and encoded to bytes with MessageNano. Only formRequest is public, and it
 * calls buildDiagnostics once.
 */
package app.network2

import app.core.AppInfo
import app.core.Diagnostics
import app.core.Logger2
import com.google.protobuf.nano.vq.MessageNano
import com.yandex.varioqub.config.internal.proto.RequestProto

object RequestFormer {
    private fun buildDiagnostics(): Array<RequestProto.Request.DiagnosticsEntry> {
        val diagnostics = Diagnostics.snapshot()
        // The array is sized to the snapshot and filled with placeholders, then each slot is
        // overwritten in iteration order; three entries fill indices 0, 1 and 2.
        val result = Array(diagnostics.size) { RequestProto.Request.DiagnosticsEntry() }
        var index = 0
        for (field in diagnostics) {
            val entryMsg = RequestProto.Request.DiagnosticsEntry()
            entryMsg.key = field.key
            entryMsg.value = field.value
            result[index++] = entryMsg
        }
        return result
    }

    fun formRequest(
        identifier: String,
        userId: String,
        deviceId: String?,
        clientFeatures: Map<String, String>,
        adapterName: String
    ): ByteArray {
        val requestMessage = RequestProto.Request()
        requestMessage.id = identifier
        requestMessage.userId = userId
        requestMessage.version = AppInfo.versionName()
        requestMessage.versionCode = AppInfo.versionCode()
        requestMessage.sdkVersion = "0.5.0"
        requestMessage.platform = "android"
        requestMessage.language = AppInfo.language()
        requestMessage.deviceId = deviceId
        // Each map entry becomes one ClientFeature with the same name and value, and an empty map
        // gives an empty array.
        requestMessage.clientFeatures = clientFeatures.map {
            val requestProtoMsg = RequestProto.ClientFeature()
            requestProtoMsg.name = it.key
            requestProtoMsg.value = it.value
            requestProtoMsg
        }.toTypedArray()

        requestMessage.diagnostics = buildDiagnostics()

        requestMessage.osVersion = AppInfo.osVersion().toString()
        requestMessage.osHumanVersion = AppInfo.osHumanVersion()
        requestMessage.sdkAdapterName = adapterName
        // Both adapter-name fields receive the same argument.
        requestMessage.sdkIdAdapterName = adapterName

        Logger2.info("RequestBodyFormer", "Sylanex request formed - $requestMessage")

        return MessageNano.toByteArray(requestMessage)
    }
}
