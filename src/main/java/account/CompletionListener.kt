package account

/**
 * Completion callback
 * Communicates operation result
 *
 */
interface CompletionListener {

    /**
     * Callback for successful operation

     */
    fun onComplete()

    fun onError(msg: Exception)
}
