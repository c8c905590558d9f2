/*
 * Delegates each call to the container's themeProvider(), so callers hold a function, not a
 * ThemeProvider.
 */
package app.providers

import app.services.ServiceContainer
import app.services.ThemeProvider

internal class ProviderL0(private val container: ServiceContainer) : () -> ThemeProvider {
    override fun invoke(): ThemeProvider = container.themeProvider()
}
