/*
 * Returns the shouldShow flag fixed at construction, unchanged on every call.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class ShouldShowLambda(
    private val shouldShow: Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean = shouldShow
}
