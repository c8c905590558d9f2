package tokensource

interface IdTokenSource {
    /**
     * The token, or the reason it could not be got, reaches the callback as a Result.
     */
    fun getToken(callback: (Result<String>) -> Unit)
}
