/*
 * Sealed set of polling intervals, where only Default exists and its requestInterval is 5000.
 */
package app.model

sealed class PollInterval(
    val requestInterval: Long
) {
    object Default : PollInterval(
        requestInterval = 5000L,
    )
}
