/*
 * An X509TrustManager that asks a default trust manager first and retries with an optional
 * fallback only when the default throws a CertificateException. Server chains are checked through
 * X509TrustManagerExtensions against a fixed host name. Accepted issuers are the combined lists of
 * both managers.
 */
package tls

import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions

import java.security.cert.CertificateException
import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

@SuppressLint("CustomX509TrustManager")
internal class CombinedTrustManager(
    private val defaultTrustManager: X509TrustManager,
    private val fallbackTrustManager: X509TrustManager?
) : X509TrustManager {

    /**
     * Host name passed to both server-chain checks.
     */
    private val serverHostName = "login.service.example"

    private val defaultExtensions = X509TrustManagerExtensions(defaultTrustManager)
    private val fallbackExtensions: X509TrustManagerExtensions? =
        fallbackTrustManager?.let {
            X509TrustManagerExtensions(it)
        }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        try {
            defaultTrustManager.checkClientTrusted(chain, authType)
        } catch (ce : CertificateException) {
            if (fallbackTrustManager != null) {
                fallbackTrustManager.checkClientTrusted(chain, authType)
            } else {
                throw ce
            }
        }
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        try {
            defaultExtensions.checkServerTrusted(chain, authType, serverHostName)
        } catch (ce : CertificateException) {
            // The elvis branch runs only when there is no fallback, and then the original
            // exception is rethrown; a failing fallback propagates its own exception instead.
            fallbackExtensions?.checkServerTrusted(chain, authType, serverHostName) ?: throw ce
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        val collection = ArrayList<X509Certificate>()

        // Default issuers come first, and duplicates across the two managers are kept.
        collection.addAll(defaultTrustManager.acceptedIssuers)
        fallbackTrustManager?.let { collection.addAll(it.acceptedIssuers) }

        return collection.toTypedArray()
    }

}
