/*
 * Callback contract delivering a nullable message string for display.
 */
package com.raldevan.mobile.phase2.base

interface MessageCallback {
    fun showMessage(message: String?)
}
