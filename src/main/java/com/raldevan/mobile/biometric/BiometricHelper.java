/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.raldevan.mobile.biometric;

public final class BiometricHelper {
}
