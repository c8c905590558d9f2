/*
 * Wraps the container so each invocation returns the result of its preferences() method.
 */
package app.providers

import app.services.Preferences
import app.services.ServiceContainer

internal class ProviderP(private val container: ServiceContainer) : () -> Preferences {
    override fun invoke(): Preferences = container.preferences()
}
