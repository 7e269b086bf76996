package errorcodes

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * The reported error codes of failures that carry no HTTP status: 101 a server certificate that
 * does not match the pinned one, 102 a failed TLS handshake.
 */
object ThrowableMatcher {

    const val PEER_UNVERIFIED = 101
    const val HANDSHAKE_FAILED = 102

    @JvmStatic
    fun matches(code: Int, throwable: Throwable): Boolean =
        when (code) {
            PEER_UNVERIFIED -> throwable is SSLPeerUnverifiedException
            HANDSHAKE_FAILED -> throwable is SSLHandshakeException
            else -> false
        }
}
