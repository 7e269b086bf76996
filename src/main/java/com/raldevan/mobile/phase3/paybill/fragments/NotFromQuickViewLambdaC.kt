/*
 * Each call returns the opposite of the flag given at construction.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class NotFromQuickViewLambdaC(
    private val isFromQuickView: Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean = !this.isFromQuickView
}
