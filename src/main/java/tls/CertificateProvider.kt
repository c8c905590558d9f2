/*
 * Contract for supplying an SSL socket factory and checking a single certificate.
 */
package tls

import java.security.cert.X509Certificate

import javax.net.ssl.SSLSocketFactory

interface CertificateProvider {
    fun getSocketFactory(): SSLSocketFactory?
    fun isTrusted(certificate: X509Certificate): Boolean
}
