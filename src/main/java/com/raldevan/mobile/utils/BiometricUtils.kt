/*
 * Answers whether the device can authenticate with strong biometrics, and treats a missing context
 * or manager as not available.
 */
package com.raldevan.mobile.utils

import android.content.Context
import androidx.biometric.BiometricManager

/**
 * Utils class to check if biometrics are available
 */
object BiometricUtils {
    @JvmStatic
    fun isBiometricAvailable(context: Context?, biometricManager: BiometricManager?): Boolean {
        // The null checks come first, so canAuthenticate is only called on a real manager, and any
        // status other than BIOMETRIC_SUCCESS gives false.
        return context != null && biometricManager != null &&
                biometricManager.canAuthenticate(
                    BiometricManager.Authenticators.BIOMETRIC_STRONG
                ) == BiometricManager.BIOMETRIC_SUCCESS
    }
}
