package app.account

import account.AccountSsoLocator
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import apps.InstalledApp
import auth.AccountStorage
import auth.SsoAccount
import auth.SsoAppProvider
import auth2.AuthUrlSource
import filter.AppsFilter
import java.io.File
import java.util.UUID
import sso.storage.KeyValueStore
import tokenservice.IdTokenProvider

/** Adds the shared "MTC" account of this app's authenticator when it is not there yet. */
class AccountManagerAdapter2(private val accountManager: AccountManager) : AccountManagerAdapter {
    override fun initialize() {
        val account = Account("MTC", "ru.telvolin.app")
        if (accountManager.getAccountsByType(account.type).none { it.name == account.name }) {
            accountManager.addAccountExplicitly(account, null, null)
        }
    }
}

/** A token is valid when it names a number and its account passes the SDK's account filter. */
class AccountTokenValidator(private val accounts: AccountUseCase) : AccountValidationUseCase {
    override fun isValid(token: String): Boolean {
        if (runCatching { SsoAccount(token).msisdn }.isFailure) return false
        return accounts.getAvailableNumbers().any { it.token == token }
    }
}

/** The active account of this app, kept in the shared storage under the app's package. */
class PackageTokenStore(
    private val storage: KeyValueStore,
    packageName: String,
    private val validator: AccountValidationUseCase
) : LocalUserAccountUseCase {
    private val key = "active_$packageName"

    override fun getValue(): String? = storage.getValue(key)?.takeIf { validator.isValid(it) }

    override fun setValue(s: String?) = storage.setValue(key, s)
}

/** The active account kept in this app's own preferences (when shared storage is disabled). */
class LocalUserAccountStorageAdapter(private val storage: AccountStorage) : LocalUserAccountUseCase {
    override fun getValue(): String? = storage.getLocalAccount()

    override fun setValue(s: String?) = storage.setLocalAccount(s)
}

/** The device id, created once and kept in the shared storage. */
class DeviceIdProvider2(private val context: Context, private val storage: KeyValueStore) : DeviceIdProvider {
    override fun getDeviceId(): String =
        storage.getValue("device_id") ?: UUID.randomUUID().toString().also { storage.setValue("device_id", it) }
}

/** A fresh id token for the active account, got from the login server with the stored token as hint. */
class AccountUrlSource(
    private val userRepository: LocalUserAccountUseCase,
    private val urlSource: AuthUrlSource
) : IdTokenUseCase, IdTokenProvider {
    override fun getIdToken(): Result<String> = runCatching {
        val token = userRepository.value ?: error("no active account")
        val settings = AccountSsoLocator.tokenStore ?: error("SSOSettings not initialized")
        val request = app.util.CipherUtil.createSeamlessRequest(settings, token)
        val result = urlSource.fetch(request.buildUrl(), request.params)
        userRepository.value = result.token
        result.token
    }
}

/** The master app: of the installed SSO apps that pass the filter, the one chosen before, else the first. */
internal class ActiveAccountResolver(
    private val storage: AccountStorage,
    private val apps: SsoAppProvider,
    private val filter: AppsFilter
) : ActiveAccountSupplier {
    override fun invoke(): InstalledApp? {
        val candidates = filter.filter(apps.ssoApps)
        val master = candidates.firstOrNull { it.sign == storage.getMasterSha() } ?: candidates.firstOrNull()
        storage.setMasterSha(master?.sign)
        return master
    }
}

/** Avatars kept as files in the app's cache folder. */
class AvatarCache(context: Context, private val storage: KeyValueStore) : AvatarStore {
    private val dir = File(context.cacheDir, "sso_avatars").apply { mkdirs() }

    override fun store(url: String, avatar: Bitmap) {
        File(dir, url.hashCode().toString()).outputStream().use { avatar.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun load(url: String): Bitmap? =
        File(dir, url.hashCode().toString()).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
}

interface SignUseCase {
    operator fun invoke()
}
