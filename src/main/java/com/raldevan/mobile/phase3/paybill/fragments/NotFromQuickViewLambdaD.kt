/*
 * Yields true exactly when the captured flag is false, and vice versa.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class NotFromQuickViewLambdaD(
    private val isFromQuickView: Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean = !this.isFromQuickView
}
