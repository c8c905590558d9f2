package app.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import auth.AuthRequest
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

/** The number a token belongs to (its `sub` claim). */
val String.msisdn: String get() = JwtParser.getMsisdn(this)

/** Helpers of the SSO SDK: requests, connections, threads, masking and local encryption. */
object CipherUtil {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val background by lazy { Executors.newCachedThreadPool() }
    private val key by lazy {
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("ru.telvolin.sso.storage".toByteArray()), "AES")
    }

    /** A seamless (no UI) authorization request for a stored token. */
    internal fun createSeamlessRequest(settings: AuthRequest, token: String): auth2.AuthRequest =
        createAuthRequest(settings, token)

    /** An authorization request that carries the account's token as `idt_token_hint`. */
    internal fun createAuthRequest(settings: AuthRequest, token: String): auth2.AuthRequest =
        auth2.AuthRequest(
            clientId = settings.clientId,
            token = token,
            redirectUri = settings.redirectUrl,
            scopes = settings.scopes.toList(),
            theme = settings.theme?.parameter?.takeIf { it.isNotEmpty() },
            state = settings.state,
            mode = settings.mode,
            language = settings.language,
            service = settings.service,
            tid = settings.tid,
        )

    /** Headers sent with the authorization requests. */
    fun buildParams(clientId: String): Map<String, String> =
        mapOf("X-Client-Id" to clientId, "Accept" to "application/json")

    fun openConnection(url: URL, socketFactory: SSLSocketFactory?): HttpURLConnection {
        val connection = url.openConnection() as HttpURLConnection
        if (connection is HttpsURLConnection && socketFactory != null) connection.sslSocketFactory = socketFactory
        return connection
    }

    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    fun execute(block: Runnable) {
        background.execute(block)
    }

    fun execute(block: () -> Unit) {
        background.execute(block)
    }

    fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            // the step is skipped
        }
    }

    /** SMS user consent needs Google Play services on the device. */
    fun isSupported(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.google.android.gms", 0)
        true
    } catch (e: Exception) {
        false
    }

    /** `79991234567` -> `+7 999 ***-**-67`. */
    fun mask(msisdn: String): String {
        if (msisdn.length != 11) return msisdn
        return "+${msisdn[0]} ${msisdn.substring(1, 4)} ***-**-${msisdn.substring(9)}"
    }

    /** The secret as sent in a Basic authorization header. */
    fun prepareSecret(secret: String): String =
        Base64.encodeToString(secret.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    fun encrypt(text: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decrypt(cipherText: String): String {
        val bytes = Base64.decode(cipherText, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
    }
}
