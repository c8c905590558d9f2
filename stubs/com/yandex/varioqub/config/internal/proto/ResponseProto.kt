// Stand-in for the Varioqub SDK's config response message (nano protobuf): flag values with their test ids.
package com.yandex.varioqub.config.internal.proto

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.nano.vq.MessageNano

object ResponseProto {

    class Response : MessageNano() {
        var flags = emptyArray<Flag>()
        var experiments = ""

        override fun writeTo(output: CodedOutputStream) {
            flags.forEach { writeMessage(output, 1, it) }
            if (experiments.isNotEmpty()) output.writeString(2, experiments)
        }

        override fun mergeFrom(input: CodedInputStream) = apply {
            readFields(input) { field, tag ->
                when (field) {
                    1 -> flags += mergeFrom(Flag(), input.readByteArray())
                    2 -> experiments = input.readString()
                    else -> input.skipField(tag)
                }
            }
        }
    }

    class Flag : MessageNano() {
        var name = ""
        var value = ""
        var testId = 0L

        override fun writeTo(output: CodedOutputStream) {
            output.writeString(1, name)
            output.writeString(2, value)
            if (testId != 0L) output.writeInt64(3, testId)
        }

        override fun mergeFrom(input: CodedInputStream) = apply {
            readFields(input) { field, tag ->
                when (field) {
                    1 -> name = input.readString()
                    2 -> value = input.readString()
                    3 -> testId = input.readInt64()
                    else -> input.skipField(tag)
                }
            }
        }
    }
}
