package app.experiments

/**
 * Provides a string identifier to subscribed callbacks.
 */
interface IdentifierSource {
    /**
     * Subscribes to identifier updates.
     *
     * @param callback A [IdentifierCallback] for notifications.
     */
    fun subscribeIdentifier(callback: IdentifierCallback)

    /**
     * Unsubscribes from identifier updates.
     *
     * @param callback The same callback instance previously
     * passed to [subscribeIdentifier].
     */
    fun unsubscribeIdentifier(callback: IdentifierCallback)
}
