/*
 * Returns the verify-button flag captured at construction, unchanged.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class ShouldShowVerifyButton(private val shouldShowVerifyButton: Boolean) :
    () -> Boolean {
    override fun invoke() = shouldShowVerifyButton
}
