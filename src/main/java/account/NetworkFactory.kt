package account

import app.account.HttpClientProvider
import transport.TransportClient

object NetworkFactory : () -> HttpClientProvider {
    override fun invoke(): HttpClientProvider {
        return TransportClient(AccountSsoLocator.getTransport())
    }
}
