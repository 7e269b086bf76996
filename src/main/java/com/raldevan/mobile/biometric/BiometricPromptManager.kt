/*
 * Shows a biometric prompt bound to a keystore-backed cipher and reports the result through a
 * BiometricCallback. Construction requests a fresh key, and authenticate initializes an encrypting
 * cipher with that key and passes it to the prompt as its crypto object. Success stores a
 * preference flag and then calls onSuccess. The lockout error, or a key that can no longer be
 * used, calls onLockout. The lockout flag lives in the companion object, so one lockout makes
 * isAllowed false for every later manager too.
 */
package com.raldevan.mobile.biometric

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.raldevan.mobile.R
import app.logging.AppPreferences
import app.logging.DebugLogger
import java.security.InvalidKeyException
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.SecretKey

class BiometricPromptManager(
    fragment: FragmentActivity,
    private val listener: BiometricCallback
): BiometricAuthenticator {
    /**
     * Runs before any lazy property is used, but key generation itself is posted to the main
     * looper and completes later.
     */
    init {
        BiometricKeyHelper.createKey()
    }

    private val executor: Executor by lazy {
        ContextCompat.getMainExecutor(fragment.baseContext)
    }

    private val biometricPrompt: BiometricPrompt by lazy {
        // Built on the first authenticate call. Callbacks arrive on the main executor, and
        // runOnUiThread keeps the listener calls on the UI thread.
        BiometricPrompt(fragment, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)

                // Too many failed attempts: biometric authentication is locked out
                if (errorCode == 7) {
                    lockedOut = true
                    fragment.runOnUiThread {
                        listener.onLockout()
                    }
                }
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                AppPreferences.putBoolean("IS_FROM_BIOMETRICS", true)
                fragment.runOnUiThread {
                    listener.onSuccess()
                }
            }
        })
    }

    private val promptInfo: BiometricPrompt.PromptInfo by lazy {
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(fragment.getString(R.string.sign_in))
            .setNegativeButtonText(fragment.getString(R.string.cancel))
            .build()
    }

    override fun isAllowed() = !lockedOut

    override fun authenticate() {
        val cipher: Cipher = BiometricKeyHelper.getCipher()
        val secretKey: SecretKey? = BiometricKeyHelper.getSecretKey()

        try {
            // Without a key, no prompt is shown and neither listener method is called.
            if (secretKey != null) {
                // A key that can no longer be used throws InvalidKeyException here. The key is
                // recreated and the listener is told that biometric sign-in is unavailable.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey)
                biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
            }
        } catch (e: InvalidKeyException) {
            DebugLogger.logInfo("BiometricPromptView", "Exception $e")
            BiometricKeyHelper.createKey()
            listener.onLockout()
        }
    }

    companion object {
        private var lockedOut = false
    }
}
