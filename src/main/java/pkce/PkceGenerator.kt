package pkce

import android.util.Base64
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Pkce code verifier and S256 code challenge generator.
 */
 object PkceGenerator {

    /**
     * Each call overwrites these, so they hold only the most recent verifier and challenge.
     */
    private var verifier: String = ""
    private var challenge: String = ""

    /**
     * Generates a code challenge from a code verifier by using the S256 algorithm.
     *
     * @return the S256 code challenge.
     */
    private fun toS256Challenge(verifier: String): String {
        // A base64url verifier is plain ASCII, so this encoding keeps every character as one byte.
        val bytes = verifier.toByteArray(Charset.forName("US-ASCII"))
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(bytes, 0, bytes.size)
        val digest = messageDigest.digest()

        // The 32-byte SHA-256 digest becomes 43 base64url characters, with no '=' padding.
        return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING)
    }

    /**
     * Generates the code challenge from the code verifier by using the S256 algorithm.
     *
     * @param verifier the code verifier.
     * @return the S256 code challenge.
     */
    fun createChallenge(verifier: String): String {
        // Android Base64 without NO_WRAP adds a trailing newline, which would break the URL
        // parameter.
        challenge = toS256Challenge(verifier).replace("\n", "")
        return challenge
    }

    /**
     * Generates a code verifier.
     *
     * @return a urlsafe base64 encoded code verifier.
     */
    fun createVerifier(): String {
        verifier = generateVerifier().replace("\n", "")
        return verifier
    }

    private fun generateVerifier(): String {
        val entropy = SecureRandom()
        // 32 random bytes encode to 43 characters, the shortest verifier PKCE allows.
        val code = ByteArray(32)
        entropy.nextBytes(code)
        return Base64.encodeToString(code, Base64.URL_SAFE or Base64.NO_PADDING)
    }
}
