/*
 * Supplies SSL sockets limited to TLS 1.2 by wrapping the socket factory of a TLSv1.2 SSLContext
 * that uses the platform's default X509 trust manager. Every createSocket overload delegates to
 * that inner factory and passes the result through enableTls12. enableTls12 narrows the enabled
 * protocols when the socket is an SSLSocket. Cipher suite queries are forwarded unchanged.
 */
package app.config

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Arrays
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TlsSocketFactory : SSLSocketFactory() {
    private val internalSSLSocketFactory: SSLSocketFactory

    /**
     * Runs at construction, so getTrustManager's exceptions surface from the constructor; passing
     * null for the key managers and the random source lets SSLContext use its defaults.
     */
    init {
        val context: SSLContext = SSLContext.getInstance("TLSv1.2")
        context.init(null, arrayOf<TrustManager>(getTrustManager()), null)
        internalSSLSocketFactory = context.socketFactory
    }

    // Restricts every SSL socket to TLS 1.2
    private fun enableTls12(sslSocket: Socket): Socket {
        // Sockets that are not SSLSockets are returned untouched.
        if (sslSocket is SSLSocket) {
            sslSocket.enabledProtocols = arrayOf<String>("TLSv1.2")
        }
        return sslSocket
    }

    fun getTrustManager(): X509TrustManager {
        try {
            // Initialising with a null KeyStore makes the factory load the platform's default
            // trusted certificates.
            val ksTrustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            ksTrustFactory.init(null as KeyStore?)
            val trustManagers = ksTrustFactory.trustManagers
            // Exactly one X509TrustManager is expected; any other count or type throws
            // IllegalStateException listing what was found.
            if (trustManagers.size == 1 && trustManagers[0] is X509TrustManager) {
                return trustManagers[0] as X509TrustManager
            } else {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
            }
        } catch (e: GeneralSecurityException) {
            // Algorithm or keystore errors are rethrown as an AssertionError.
            throw AssertionError()
        }
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        // Layers TLS over the existing socket s; autoClose decides whether closing the TLS socket
        // also closes s.
        return enableTls12(internalSSLSocketFactory.createSocket(s, host, port, autoClose))
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return internalSSLSocketFactory.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return internalSSLSocketFactory.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return enableTls12(internalSSLSocketFactory.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return enableTls12(internalSSLSocketFactory.createSocket(host, port, localHost, localPort))
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        return enableTls12(internalSSLSocketFactory.createSocket(host, port))
    }

    @Throws(IOException::class)
    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket {
        return enableTls12(
            internalSSLSocketFactory.createSocket(
                address,
                port,
                localAddress,
                localPort
            )
        )
    }

    companion object
}
