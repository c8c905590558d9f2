/*
 * Turns the container's dataMapper() into a function value that asks on every call.
 */
package app.providers

import app.services.DataMapper
import app.services.ServiceContainer

internal class ProviderB(private val container: ServiceContainer) : () -> DataMapper {
    override fun invoke(): DataMapper = container.dataMapper()
}
