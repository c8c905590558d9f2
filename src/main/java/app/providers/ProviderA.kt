/*
 * Wraps the container as a no-argument function that calls tokenStore() on every invocation.
 */
package app.providers

import app.services.ServiceContainer
import app.services.TokenStore

internal class ProviderA(private val container: ServiceContainer) : () -> TokenStore {
    override fun invoke(): TokenStore = container.tokenStore()
}
