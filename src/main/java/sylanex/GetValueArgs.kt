/*
 * Pairs a config key with the typed default sent with it.
 */
package sylanex

data class SylanexGetValueArgs<T>(val key: String, val defaultValue: T)
