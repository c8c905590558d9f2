/*
 * Wraps a TLS socket factory so that each SSL socket it hands out has exactly the given protocol
 * versions enabled. The constructor builds the delegate from an SSLContext. Each createSocket
 * overload forwards its arguments to that delegate, then passes the result through
 * enableProtocols. Cipher suite queries pass straight through, so only the protocol set differs
 * from the delegate's defaults.
 */
package net.ralmero;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Built from the SSLContext in the constructor; all socket creation and cipher suite lookups
     * go through it.
     */
    public final SSLSocketFactory delegate;
    /**
     * Stored as given rather than copied, so later changes to the array's contents alter the
     * protocols set on sockets created after that.
     */
    public final String[] protocols;

    public TlsSocketFactory(String[] protocols) throws KeyManagementException, NoSuchAlgorithmException {
        this.protocols = protocols;
        // Calling init with three nulls makes the context use the installed providers' default key
        // managers, trust managers and random source.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, null);
        this.delegate = sslContext.getSocketFactory();
    }

    public final Socket enableProtocols(Socket socket) {
        // Non-SSL sockets come back untouched. An SSLSocket has its enabled protocols replaced by
        // the stored list, so a null array or an unsupported name makes setEnabledProtocols throw
        // IllegalArgumentException.
        if (!(socket instanceof SSLSocket)) {
            return socket;
        }
        ((SSLSocket) socket).setEnabledProtocols(this.protocols);
        return socket;
    }

    @Override // javax.net.SocketFactory
    public final Socket createSocket() throws IOException {
        // The socket is still unconnected here, so the protocols are set before any handshake can
        // start.
        return enableProtocols(this.delegate.createSocket());
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket; autoClose decides whether closing the TLS socket
        // also closes the given one.
        return enableProtocols(this.delegate.createSocket(socket, host, port, autoClose));
    }

    @Override // javax.net.SocketFactory
    public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableProtocols(this.delegate.createSocket(host, port));
    }

    @Override // javax.net.SocketFactory
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        return enableProtocols(this.delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override // javax.net.SocketFactory
    public final Socket createSocket(InetAddress inetAddress, int port) throws IOException {
        return enableProtocols(this.delegate.createSocket(inetAddress, port));
    }

    @Override // javax.net.SocketFactory
    public final Socket createSocket(InetAddress inetAddress, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableProtocols(this.delegate.createSocket(inetAddress, port, localAddress, localPort));
    }
}
