/*
 * A CertificateProvider with no socket factory whose isTrusted returns false for every
 * certificate.
 */
package tls

import java.security.cert.X509Certificate

import javax.net.ssl.SSLSocketFactory

class NullCertificateProvider : CertificateProvider {

    override fun getSocketFactory() : SSLSocketFactory? = null

    override fun isTrusted(certificate : X509Certificate) = false

}
