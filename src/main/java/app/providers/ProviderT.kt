/*
 * Delays fetching the ReportBuilder until invoked, then calls the container's reportBuilder() each
 * time.
 */
package app.providers

import app.services.ReportBuilder
import app.services.ServiceContainer

internal class ProviderT(private val container: ServiceContainer) : () -> ReportBuilder {
    override fun invoke(): ReportBuilder = container.reportBuilder()
}
