/*
 * Forwards each call of this function to the container's searchIndex() and returns that result.
 */
package app.providers

import app.services.SearchIndex
import app.services.ServiceContainer

internal class ProviderF(private val container: ServiceContainer) : () -> SearchIndex {
    override fun invoke(): SearchIndex = container.searchIndex()
}
