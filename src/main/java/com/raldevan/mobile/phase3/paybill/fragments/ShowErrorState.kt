/*
 * Returns the error-state flag, which never changes after construction.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class ShowErrorState(private val showErrorState: Boolean) :
    () -> Boolean {
    override fun invoke() = showErrorState
}
