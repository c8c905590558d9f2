package app.experiments

/**
 * Receives a user identifier or an error description.
 *
 * Used by [IdentifierSource] to notify interested components
 * that the identifier is available.
 */
interface IdentifierCallback {
    /**
     * Called when an identifier is provided.
     * @param identifier The obtained user identifier.
     */
    fun onIdentifier(identifier: String)

    /**
     * Called with a description of an error.
     */
    fun onError(error: String)
}
