/*
 * Exposes the container's diffCalculator() as a no-argument function, asking the container again
 * on each call.
 */
package app.providers

import app.services.DiffCalculator
import app.services.ServiceContainer

internal class ProviderA0(private val container: ServiceContainer) : () -> DiffCalculator {
    override fun invoke(): DiffCalculator = container.diffCalculator()
}
