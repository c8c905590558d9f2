/*
 * Forwards each invocation to the container's archiveWriter() method and returns the ArchiveWriter
 * it gives.
 */
package app.providers

import app.services.ArchiveWriter
import app.services.ServiceContainer

internal class ProviderW(private val container: ServiceContainer) : () -> ArchiveWriter {
    override fun invoke(): ArchiveWriter = container.archiveWriter()
}
