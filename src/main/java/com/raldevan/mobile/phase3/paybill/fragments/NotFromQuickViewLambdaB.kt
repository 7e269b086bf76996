/*
 * Inverts the stored flag: true gives false, false gives true.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class NotFromQuickViewLambdaB(
    private val isFromQuickView: Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean = !this.isFromQuickView
}
