// Stand-in for the Varioqub SDK's config request message (nano protobuf).
package com.yandex.varioqub.config.internal.proto

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.nano.vq.MessageNano

object RequestProto {

    class Request : MessageNano() {
        var id = ""
        var userId = ""
        var version = ""
        var versionCode = ""
        var sdkVersion = ""
        var platform = ""
        var language = ""
        var deviceId: String? = null
        var osVersion = ""
        var osHumanVersion = ""
        var sdkAdapterName = ""
        var sdkIdAdapterName = ""
        var clientFeatures = emptyArray<ClientFeature>()
        var diagnostics = emptyArray<DiagnosticsEntry>()

        override fun writeTo(output: CodedOutputStream) {
            listOf(id, userId, version, versionCode, sdkVersion, platform, language, deviceId, osVersion, osHumanVersion, sdkAdapterName, sdkIdAdapterName)
                .forEachIndexed { index, value -> if (!value.isNullOrEmpty()) output.writeString(index + 1, value) }
            clientFeatures.forEach { writeMessage(output, 13, it) }
            diagnostics.forEach { writeMessage(output, 14, it) }
        }

        /** Reads the identifiers and client features; the rest is skipped. */
        override fun mergeFrom(input: CodedInputStream) = apply {
            readFields(input) { field, tag ->
                when (field) {
                    1 -> id = input.readString()
                    2 -> userId = input.readString()
                    8 -> deviceId = input.readString()
                    13 -> clientFeatures += mergeFrom(ClientFeature(), input.readByteArray())
                    else -> input.skipField(tag)
                }
            }
        }

        override fun toString() =
            "Request(id=$id, userId=$userId, deviceId=$deviceId, version=$version, clientFeatures=${clientFeatures.joinToString { "${it.name}=${it.value}" }})"

        class DiagnosticsEntry : MessageNano() {
            var key = ""
            var value = ""

            override fun writeTo(output: CodedOutputStream) {
                output.writeString(1, key)
                output.writeString(2, value)
            }

            override fun mergeFrom(input: CodedInputStream) = apply {
                readFields(input) { field, tag ->
                    when (field) {
                        1 -> key = input.readString()
                        2 -> value = input.readString()
                        else -> input.skipField(tag)
                    }
                }
            }
        }
    }

    class ClientFeature : MessageNano() {
        var name = ""
        var value = ""

        override fun writeTo(output: CodedOutputStream) {
            output.writeString(1, name)
            output.writeString(2, value)
        }

        override fun mergeFrom(input: CodedInputStream) = apply {
            readFields(input) { field, tag ->
                when (field) {
                    1 -> name = input.readString()
                    2 -> value = input.readString()
                    else -> input.skipField(tag)
                }
            }
        }
    }
}
