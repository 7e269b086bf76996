/*
 * Returns the negation of the captured flag, so false yields true.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class NotFromQuickViewLambda(
    private val isFromQuickView: Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean = !this.isFromQuickView
}
