/*
 * Obtains a CryptoHelper from the container's cryptoHelper() method each time this function runs.
 */
package app.providers

import app.services.CryptoHelper
import app.services.ServiceContainer

internal class ProviderS(private val container: ServiceContainer) : () -> CryptoHelper {
    override fun invoke(): CryptoHelper = container.cryptoHelper()
}
