/*
 * Returns the container's cacheStore() each time it is invoked, and keeps only the container.
 */
package app.providers

import app.services.CacheStore
import app.services.ServiceContainer

internal class ProviderJ0(private val container: ServiceContainer) : () -> CacheStore {
    override fun invoke(): CacheStore = container.cacheStore()
}
