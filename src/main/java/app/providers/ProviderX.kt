/*
 * Supplies an ImageDecoder by calling the container's imageDecoder() method on every invocation.
 */
package app.providers

import app.services.ImageDecoder
import app.services.ServiceContainer

internal class ProviderX(private val container: ServiceContainer) : () -> ImageDecoder {
    override fun invoke(): ImageDecoder = container.imageDecoder()
}
