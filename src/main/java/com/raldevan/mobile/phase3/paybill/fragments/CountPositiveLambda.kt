/*
 * Yields true only for a positive count: 0 or -2 give false, 3 gives true.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class CountPositiveLambda(
    private val count: Int,
) : () -> Boolean {
    override fun invoke(): Boolean = count > 0
}
