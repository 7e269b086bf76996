/*
 * Reports the shouldStart value captured when this object was created.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class ShouldStartLambda(
    private val shouldStart: Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean = shouldStart
}
