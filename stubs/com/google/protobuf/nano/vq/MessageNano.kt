// Stand-in for the nano protobuf runtime that the Varioqub SDK carries repackaged; the wire encoding is protobuf-javalite's.
package com.google.protobuf.nano.vq

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream

abstract class MessageNano {
    abstract fun writeTo(output: CodedOutputStream)

    abstract fun mergeFrom(input: CodedInputStream): MessageNano

    protected fun writeMessage(output: CodedOutputStream, field: Int, message: MessageNano) =
        output.writeByteArray(field, toByteArray(message))

    /** Reads each field until the end, handing its number and tag to [read]. */
    protected inline fun readFields(input: CodedInputStream, read: (field: Int, tag: Int) -> Unit) {
        while (true) {
            val tag = input.readTag()
            if (tag == 0) return
            read(tag ushr 3, tag)
        }
    }

    companion object {
        @JvmStatic
        fun toByteArray(message: MessageNano): ByteArray {
            val bytes = ByteArrayOutputStream()
            CodedOutputStream.newInstance(bytes).also { message.writeTo(it) }.flush()
            return bytes.toByteArray()
        }

        @JvmStatic
        fun <T : MessageNano> mergeFrom(message: T, data: ByteArray): T =
            message.apply { mergeFrom(CodedInputStream.newInstance(data)) }
    }
}
