/*
 * Returns true when either the error state or the verify button should be shown.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class ErrorOrVerifyVisibility(
    private val showErrorState: Boolean,
    private val shouldShowVerifyButton: Boolean
) : () -> Boolean {
    override fun invoke() = showErrorState || shouldShowVerifyButton
}
