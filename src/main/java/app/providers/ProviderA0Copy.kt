/*
 * A no-argument function that delegates every call to the container's diffCalculator() method,
 * holding nothing else.
 */
package app.providers

import app.services.DiffCalculator
import app.services.ServiceContainer

internal class ProviderA0Copy(private val container: ServiceContainer) : () -> DiffCalculator {
    override fun invoke(): DiffCalculator = container.diffCalculator()
}
