/*
 * Wraps the locator's transport in a new TransportClient on each call.
 */
package account

import server.ServerApi
import transport.TransportClient

object NetworkFactory : () -> ServerApi {
    override fun invoke(): ServerApi {
        return TransportClient(AccountSsoLocator.transport)
    }
}
