/*
 * Maps wire strings to duration kinds; null or unmatched input gives UNKNOWN.
 */
package app.payment.models

enum class DurationType(val value: String) {
    QUANT("quant"),
    DATE("date"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromValue(type: String?): DurationType = values().find { it.value == type }
            ?: UNKNOWN
    }
}
