/*
 * Receives the outcome of a biometric sign-in: success or lockout.
 */
package com.raldevan.mobile.biometric

interface BiometricCallback {
    fun onSuccess()
    fun onLockout()
}
