/*
 * Supplies an HttpSession by forwarding every invocation to the container's httpSession() method.
 */
package app.providers

import app.services.HttpSession
import app.services.ServiceContainer

internal class ProviderD(private val container: ServiceContainer) : () -> HttpSession {
    override fun invoke(): HttpSession = container.httpSession()
}
