/*
 * Lets callers obtain a SchemaRegistry later, calling the container's schemaRegistry() again
 * whenever invoked.
 */
package app.providers

import app.services.SchemaRegistry
import app.services.ServiceContainer

internal class ProviderI0(private val container: ServiceContainer) : () -> SchemaRegistry {
    override fun invoke(): SchemaRegistry = container.schemaRegistry()
}
