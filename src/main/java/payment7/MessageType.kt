/*
 * Maps message type strings to enum constants, matching each value exactly and case-sensitively.
 */
package payment7

enum class MessageType(val value: String) {
    INFO("info"), DONE("done"), WARNING("warning"), ERROR("error");

    companion object {
        @JvmStatic
        fun fromValue(type: String?): MessageType {
            for (k: MessageType in values()) {
                if (k.value == type) {
                    return k
                }
            }
            // Null or unmatched input defaults to INFO.
            return INFO
        }
    }
}
