package net.ralmero

import java.security.KeyStore
import java.util.EnumSet
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** A socket factory limited to [versions], with the platform's default trust manager. */
class TlsArguments(versions: EnumSet<TlsVersion>) {
    val sslSocketFactory = TlsSocketFactory(versions.map { it.toString() }.toTypedArray())
    val trustManager: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers.filterIsInstance<X509TrustManager>().first()
}
