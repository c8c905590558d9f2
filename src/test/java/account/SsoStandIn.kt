package account

import servers.LoginServer
import sso.storage.KeyValueStore
import tls.NullCertificateProvider

/** The login stand-in, started once, and the SDK's settings pointed at it. */
object SsoStandIn {
    val server: LoginServer by lazy { LoginServer().start() }

    fun connect(): LoginServer {
        AccountSsoLocator.loginHost = server.host
        AccountSsoLocator.loginScheme = "http"
        if (AccountSsoLocator.httpConfig == null) AccountSsoLocator.httpConfig = NullCertificateProvider()
        return server
    }

    /** A unique Russian mobile number. */
    fun newNumber(): String = "7999" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
}

class MemoryStore : KeyValueStore {
    val values = HashMap<String, String?>()
    override fun getValue(key: String) = values[key]
    override fun setValue(key: String, value: String?) {
        values[key] = value
    }
}
