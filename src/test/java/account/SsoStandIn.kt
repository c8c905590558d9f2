package account

import servers.LoginServer
import sso.storage.KeyValueStore
import tls.NullCertificateProvider

/** The login stand-in, started once, and the SDK's settings pointed at it. */
object SsoStandIn {
    /**
     * lazy starts the server once per JVM, so every test shares it and the tokens it has issued.
     */
    val server: LoginServer by lazy { LoginServer().start() }

    fun connect(): LoginServer {
        AccountSsoLocator.loginHost = server.host
        AccountSsoLocator.loginScheme = "http"
        // A certificate provider already set is kept; only a missing one is filled in.
        if (AccountSsoLocator.httpConfig == null) AccountSsoLocator.httpConfig = NullCertificateProvider()
        return server
    }

    /** Drops the SDK's objects made for an earlier test's application, as a new process would. */
    fun reset() {
        val type = AccountSsoLocator::class.java
        // Each by-lazy property of AccountSsoLocator is held in a static final $delegate field.
        // Plain reflection cannot write static finals, so Unsafe puts a new lazy there.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        type.declaredFields.filter { it.name.endsWith("\$delegate") }.forEach { field ->
            val init = type.declaredMethods.first { it.name.startsWith(field.name.removeSuffix("\$delegate") + "_delegate\$lambda") }
                .apply { isAccessible = true }
            @Suppress("DEPRECATION")
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), lazy { init.invoke(null) })
        }
        // Plain properties are cleared directly.
        AccountSsoLocator.accountConfig = null
        AccountSsoLocator.callback = null
    }

    /** What AccountSdk.init does: context, config, certificates, shared storage. */
    fun initSdk(context: android.content.Context) {
        // reset comes first, so the lazy properties below are rebuilt with this context and
        // config.
        reset()
        connect()
        AccountSsoLocator.appContext = context
        // A config set by the test is kept.
        if (AccountSsoLocator.accountConfig == null) AccountSsoLocator.accountConfig = SdkConfig()
        AccountSsoLocator.secureStorage.initialize()
        AccountSsoLocator.callback = AccountSsoLocator.sessionRepo.create()
        AccountSsoLocator.tokenStore = auth.AuthRequest("travel", "mtstravel://sso", arrayOf("openid"))
    }

    /** Runs the main looper until [done] or ten seconds pass. */
    fun await(done: () -> Boolean) {
        // Hitting the ten-second limit ends the wait without failing; the caller's asserts then
        // fail instead.
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            // Short sleeps let other threads make progress between looper runs.
            Thread.sleep(20)
        }
    }

    /** A unique Russian mobile number. */
    fun newNumber(): String = "7999" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
}

/**
 * An in-memory store in no particular order; setting null keeps the key, mapped to null.
 */
class MemoryStore : KeyValueStore {
    val values = HashMap<String, String?>()
    override fun getValue(key: String) = values[key]
    override fun setValue(key: String, value: String?) {
        values[key] = value
    }
}
