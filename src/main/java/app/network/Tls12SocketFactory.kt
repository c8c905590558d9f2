/*
 * Wraps another SSL socket factory so that each SSL socket it creates has only TLS 1.2 enabled.
 * Every createSocket overload delegates to the base factory and then passes the new socket through
 * enableTls, while cipher suite queries go straight to the base factory unchanged.
 */
package app.network

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

internal class Tls12SocketFactory(private val baseFactory: SSLSocketFactory) : SSLSocketFactory() {

    private val tlsProtocols = arrayOf("TLSv1.2")

    /**
     * Protocols are set only on SSLSocket instances, and any other socket is returned untouched;
     * also hands back the same socket so each overload can return it directly.
     */
    private fun Socket.enableTls() = also { socket ->
        if (socket is SSLSocket) {
            socket.enabledProtocols = tlsProtocols
        }
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return baseFactory.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return baseFactory.supportedCipherSuites
    }

    /**
     * Layers over an existing socket, with host, port and autoClose passed through unchanged.
     */
    override fun createSocket(socket: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        return baseFactory.createSocket(socket, host, port, autoClose).enableTls()
    }

    override fun createSocket(host: String?, port: Int): Socket {
        return baseFactory.createSocket(host, port).enableTls()
    }

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket {
        return baseFactory.createSocket(host, port, localHost, localPort).enableTls()
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket {
        return baseFactory.createSocket(host, port).enableTls()
    }

    override fun createSocket(
        address: InetAddress?,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int
    ): Socket {
        return baseFactory.createSocket(address, port, localAddress, localPort).enableTls()
    }
}
