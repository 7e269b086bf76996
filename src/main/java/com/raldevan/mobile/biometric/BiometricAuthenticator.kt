/*
 * Contract for biometric sign-in: check availability, then start authentication.
 */
package com.raldevan.mobile.biometric

interface BiometricAuthenticator {
    fun isAllowed(): Boolean
    fun authenticate()
}
