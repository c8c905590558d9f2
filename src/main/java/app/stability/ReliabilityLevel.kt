/*
 * Three reliability levels compared through isAtLeast rather than by declaration order.
 */
package app.stability

enum class ReliabilityLevel {
    STABLE,
    OPTIMAL,
    UNIQUE;

    /**
     * STABLE counts as at least every level, while UNIQUE.isAtLeast(OPTIMAL) is false.
     */
    fun isAtLeast(other: ReliabilityLevel): Boolean = when (this) {
        STABLE -> true

        OPTIMAL -> when (other) {
            OPTIMAL, UNIQUE -> true
            STABLE -> false
        }

        UNIQUE -> when (other) {
            UNIQUE -> true
            STABLE, OPTIMAL -> false
        }
    }
}
