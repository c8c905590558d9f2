/*
 * Loads X.509 certificates from raw resources at construction and uses them in two ways.
 * getSocketFactory lazily builds a TLS socket factory whose trust manager pairs the platform
 * default with a key store of the loaded certificates. isTrusted checks whether a certificate's
 * signature verifies against any loaded certificate's public key. With no certificates loaded, the
 * factory is null and isTrusted returns false.
 */
package tls

import android.content.Context
import android.util.Log
import java.io.BufferedInputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import util.ErrorHandler

private const val CERTIFICATE_FACTORY_TYPE = "X.509"
private const val SOCKET_FACTORY_TYPE = "TLS"
private const val TAG = "TLSCertificateProvider"

class TlsCertificateProvider(
    context: Context,
    cartsRaw: Array<Int>
) : CertificateProvider {

    private val trustedCertificates = ArrayList<X509Certificate>()

    /**
     * Cached after the first successful build; it stays null if building throws, so the next call
     * tries again.
     */
    private var sslSocketFactory: SSLSocketFactory? = null

    init {
        try {
            val certificateFactory = CertificateFactory.getInstance(CERTIFICATE_FACTORY_TYPE)
            for (certificateId in cartsRaw) {
                BufferedInputStream(context.resources.openRawResource(certificateId)).use {
                    val certificate = certificateFactory.generateCertificate(it) as X509Certificate
                    trustedCertificates.add(certificate)
                }
            }
        } catch (exception: Exception) {
            //Оставшиеся сертификаты не загружаются
            ErrorHandler.onIgnoredException()
        }
    }

    override fun getSocketFactory(): SSLSocketFactory? {
        // No loaded certificates means no factory at all, rather than one backed only by the
        // default trust manager.
        if (trustedCertificates.isEmpty()) {
            return null
        }
        if (sslSocketFactory == null) {
            try {
                val defaultTrustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm()
                )
                // A null key store initializes the factory with the platform's default trust
                // anchors.
                defaultTrustManagerFactory.init(null as KeyStore?)
                // The first trust manager is cast to X509TrustManager; a failed cast lands in the
                // catch below.
                val defaultTrustManager =
                    defaultTrustManagerFactory.trustManagers[0] as X509TrustManager
                val trustManager = createTrustManager(trustedCertificates)
                val sslContext = SSLContext.getInstance(SOCKET_FACTORY_TYPE)
                //В createTrustManager может возвращаться null, он там выше это обрабатывает
                sslContext.init(null, arrayOf<TrustManager>(
                    CombinedTrustManager(defaultTrustManager, trustManager)
                ), null)
                sslSocketFactory = sslContext.socketFactory
            } catch (e: Exception) {
                // Failures are only logged, and the method then returns the cached value, which is
                // still null here.
                Log.e(TAG, "error certificate", e)
            }
        }
        return sslSocketFactory
    }

    override fun isTrusted(certificate: X509Certificate): Boolean {
        for (trustedCertificate in trustedCertificates) {
            try {
                // verify throws unless the signature checks out with this key, so reaching the
                // return means the certificate was signed by the key of one of the loaded
                // certificates.
                certificate.verify(trustedCertificate.publicKey)
                return true
            } catch (e: Exception) {
                continue
            }
        }
        return false
    }


    private fun createTrustManager(trustedCertificates: ArrayList<X509Certificate>): X509TrustManager? {
        if (trustedCertificates.isEmpty())
            return null
        val keyStoreType = KeyStore.getDefaultType()
        val keyStore = KeyStore.getInstance(keyStoreType)
        // Loading with null creates an empty key store that is filled in memory.
        keyStore.load(null)
        for (certificate in this.trustedCertificates) {
            // Entries are keyed by subject name, so of two certificates with the same subject only
            // the later one is kept.
            keyStore.setCertificateEntry(
                certificate.subjectX500Principal.name,
                certificate
            )
        }
        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)
        val trustManagers = trustManagerFactory.trustManagers
        return trustManagers[0] as X509TrustManager
    }
}
