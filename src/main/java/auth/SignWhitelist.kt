/*
 * Abstraction answering whether a given signature string is on an allow list.
 */
package auth

internal interface SignWhitelist {
    fun contains(sign: String): Boolean
}
