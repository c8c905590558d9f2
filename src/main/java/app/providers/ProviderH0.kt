/*
 * Function value that hands out the LayoutEngine by calling layoutEngine() on every invocation.
 */
package app.providers

import app.services.LayoutEngine
import app.services.ServiceContainer

internal class ProviderH0(private val container: ServiceContainer) : () -> LayoutEngine {
    override fun invoke(): LayoutEngine = container.layoutEngine()
}
