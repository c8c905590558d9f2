/*
 * Function value that yields the AuthGate by calling the container's authGate() every time.
 */
package app.providers

import app.services.AuthGate
import app.services.ServiceContainer

internal class ProviderQ(private val container: ServiceContainer) : () -> AuthGate {
    override fun invoke(): AuthGate = container.authGate()
}
