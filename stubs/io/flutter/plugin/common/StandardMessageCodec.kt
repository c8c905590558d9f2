// Stand-in for the Flutter embedding's message codecs: values pass as they are, nothing is encoded.
package io.flutter.plugin.common

interface MessageCodec<T>

class StandardMessageCodec private constructor() : MessageCodec<Any?> {
    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}
