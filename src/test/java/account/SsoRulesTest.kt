package account

import android.accounts.Account
import android.accounts.AccountManager
import org.robolectric.RuntimeEnvironment
import app.account.AccountTokenValidator
import app.account.NumberTypeRepository
import app.account.PackageTokenStore
import apps.InstalledApp
import auth.MessageValidationException
import auth.SignWhitelistChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sso.storage.SsoStorageFactory
import storage.SignStore
import storage.SsoDatabaseHelper

@RunWith(RobolectricTestRunner::class)
class SsoRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = SsoStandIn.connect().also { SsoStandIn.reset(); AccountSsoLocator.appContext = context }

    @Test
    fun accountFilterFollowsSdkConfig() {
        val store = MemoryStore()
        val strict = NumberTypeRepository(store, SdkConfig())
        val mobile = server.issueToken(SsoStandIn.newNumber())
        strict.addNumber(mobile)
        val errors = listOf(
            server.issueToken(SsoStandIn.newNumber(), type = "fix"),
            server.issueToken(SsoStandIn.newNumber(), type = "virtual"),
            server.issueToken("375291234567"),
        ).map { runCatching { strict.addNumber(it) }.exceptionOrNull() }
        assertTrue(errors.all { it is MessageValidationException })
        assertEquals(listOf(mobile), strict.getAvailableNumbers().map { it.token })

        val fixed = server.issueToken(SsoStandIn.newNumber(), type = "fix")
        NumberTypeRepository(store, SdkConfig(isFixedNumbersAllowed = true)).addNumber(fixed)
        assertEquals(listOf(mobile), strict.getAvailableNumbers().map { it.token })
        val operatorOnly = NumberTypeRepository(store, SdkConfig(isOnlyMtsAccountAllowed = true))
        assertTrue(runCatching { operatorOnly.addNumber(server.issueToken(SsoStandIn.newNumber(), operator = "other")) }.isFailure)
    }

    @Test
    fun tokenIsValidOnlyWhenItPassesTheFilter() {
        val store = MemoryStore()
        val accounts = NumberTypeRepository(store, SdkConfig())
        val validator = AccountTokenValidator(accounts)
        val token = server.issueToken(SsoStandIn.newNumber())
        assertFalse(validator.isValid(token))
        accounts.addNumber(token)
        assertTrue(validator.isValid(token))
        assertFalse(validator.isValid("not.a-token"))

        val active = PackageTokenStore(store, context.packageName, validator)
        active.value = token
        assertEquals(token, active.value)
        accounts.remove(token)
        assertNull(active.value)
    }

    @Test
    fun whitelistHoldsResourceAndSyncedSigns() {
        val signs = SignStore(SsoDatabaseHelper(context))
        val checker = SignWhitelistChecker(context, signs)
        assertTrue(checker.contains("231B1DA53EA3334B671DCBA0AA0845F72E70D41600E3EBA54D096A2C3653A068"))
        assertFalse(checker.contains("00ff"))
        signs.saveSigns(arrayListOf("00ff"))
        assertTrue(checker.contains("00ff"))
    }

    @Test
    fun transportPostsTheRequestBody() {
        val echo = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        echo.createContext("/") { exchange ->
            val body = "${exchange.requestMethod} ${exchange.requestBody.readBytes().decodeToString()}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        echo.start()
        val request = net.jalvovia.HttpRequest("POST", "http://127.0.0.1:${echo.address.port}/log", body = "{\"a\":1}")
        val response = net.jalvovia.HttpUrlConnectionClient(5_000, 5_000, null).execute(request)
        echo.stop(0)
        assertEquals("POST {\"a\":1}", response.body)
    }

    @Test
    fun storageIsAccountManagerWithMtcAccountElseMasterAppElseNone() {
        val manager = AccountManager.get(context)
        val none = SsoStorageFactory(context, manager) { null }.createStorage()
        assertEquals("NoopSsoStorage", none.javaClass.simpleName)
        val master = InstalledApp("ru.telvolin.master", "5.2.4", "ab")
        assertEquals("ProviderSsoStorage", SsoStorageFactory(context, manager) { master }.createStorage().javaClass.simpleName)
        manager.addAccountExplicitly(Account("MTC", "ru.telvolin.app"), null, null)
        val shared = SsoStorageFactory(context, manager) { master }.createStorage()
        assertEquals("AccountManagerSsoStorage", shared.javaClass.simpleName)
        shared.setValue("k", "v")
        assertEquals("v", shared.getValue("k"))
    }
}
