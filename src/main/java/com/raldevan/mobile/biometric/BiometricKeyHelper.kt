/*
 * Manages one AES key in the Android keystore that biometric prompts unlock. createKey builds a
 * CBC/PKCS7 spec that requires user authentication and posts the key's generation to the main
 * looper, so the key exists only after that message has run. getSecretKey reads the key back by
 * the same alias. getCipher returns an uninitialized cipher whose transformation matches the key
 * spec, and callers initialize it with that key before handing it to the prompt.
 */
package com.raldevan.mobile.biometric

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import app.logging.DebugLogger
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object BiometricKeyHelper {
    /**
     * Schedules key generation on the main looper
     * @param keyGenParameterSpec - KeyGenParameterSpec - blueprint for key generation
     */
    private fun scheduleKeyGeneration(keyGenParameterSpec: KeyGenParameterSpec) {
        // Generation runs later on the main thread, not inside createKey, so a getSecretKey call
        // made right after createKey may still return null.
        Handler(Looper.getMainLooper()).post { generateAesKey(keyGenParameterSpec) }
    }

    private fun generateAesKey(keyGenParameterSpec: KeyGenParameterSpec) {
        try {
            val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            keyGenerator.init(keyGenParameterSpec)
            keyGenerator.generateKey()
        } catch (e: Exception) {
            DebugLogger.logDebug("Biometric Helper", "Error$e")
        }
    }

    /**
     * Creates the AES key in the Android keystore that the biometric prompt unlocks
     */
    fun createKey() {
        val builder: KeyGenParameterSpec.Builder =
            KeyGenParameterSpec.Builder("credit_one", KeyProperties.PURPOSE_ENCRYPT.or(KeyProperties.PURPOSE_DECRYPT))
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                // Require the user to authenticate to authorize use of the key
                .setUserAuthenticationRequired(true)
        // setUserAuthenticationParameters exists only from API 30; a timeout of 0 means each use
        // of the key needs its own strong-biometric authentication.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setUserAuthenticationParameters(
                0,
                KeyProperties.AUTH_BIOMETRIC_STRONG
            )
        }
        val keyGenParameterSpec = builder.build()
        scheduleKeyGeneration(keyGenParameterSpec)
    }

    fun getCipher(): Cipher {
        // Yields "AES/CBC/PKCS7Padding", which matches the block mode and padding set on the key
        // spec.
        val transformation: String? = TextUtils.concat(
            KeyProperties.KEY_ALGORITHM_AES,
            "/",
            KeyProperties.BLOCK_MODE_CBC,
            "/",
            KeyProperties.ENCRYPTION_PADDING_PKCS7
        ).toString()
        return Cipher.getInstance(transformation)
    }

    fun getSecretKey(): SecretKey? {
        val keyStore: KeyStore? = KeyStore.getInstance("AndroidKeyStore")
        // Before the keystore can be accessed, it must be loaded.
        keyStore?.load(null)
        try {
            val key = keyStore?.getKey("credit_one", null)
            return (key as? SecretKey)
        } catch (e: KeyStoreException) {
            DebugLogger.logInfo("Biometric Helper", "Exception $e")
        } catch (e: UnrecoverableKeyException) {
            DebugLogger.logInfo("Biometric Helper", "Exception $e")
        }

        return null
    }
}
