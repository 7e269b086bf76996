/*
 * Each invocation returns the constant shouldStart flag passed to the constructor.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class ShouldStartLambdaB(
    private val shouldStart: Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean = shouldStart
}
