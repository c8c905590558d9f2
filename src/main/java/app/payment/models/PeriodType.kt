/*
 * Maps wire strings to period units by exact, case-sensitive match; null or unmatched input gives
 * UNKNOWN.
 */
package app.payment.models

enum class PeriodType(val value: String) {
    DAY("day"),
    WEEK("week"),
    MONTH("month"),
    YEAR("year"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromValue(type: String?): PeriodType = values().find { it.value == type } ?: UNKNOWN
    }
}
