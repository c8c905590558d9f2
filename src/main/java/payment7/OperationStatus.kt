/*
 * Maps operation status strings to enum constants by exact value comparison.
 */
package payment7

enum class OperationStatus(val value: String) {
    IN_PROGRESS("inProgress"), EXECUTED("executed");

    companion object {
        @JvmStatic
        fun fromValue(status: String?): OperationStatus {
            for (i: OperationStatus in values()) {
                if (i.value == status) {
                    return i
                }
            }
            // Null or unknown statuses, such as "executing", are treated as EXECUTED.
            return EXECUTED
        }
    }
}
