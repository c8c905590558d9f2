package util

/** Marks an exception that is handled by skipping the failed step. */
object ErrorHandler {
    fun onIgnoredException() {}
}
