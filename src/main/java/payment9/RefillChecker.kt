/*
 * Contract for asking whether refill is available in the current session.
 */
package payment9

interface RefillChecker {
    fun isRefillAvailable(): Boolean
}
