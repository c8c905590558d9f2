/*
 * A shared no-op failure handler that silently drops any Throwable.
 */
package network3

object IgnoreErrors {
    val IGNORE: (Throwable) -> Unit = {}
}
