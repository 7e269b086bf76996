/*
 * Returns the description visibility flag given at construction, unchanged.
 */
package com.raldevan.mobile.phase3.paybill.fragments

internal class ShowOrHideDescriptionSupplier(private val showOrHideDescription: Boolean) :
    () -> Boolean {
    override fun invoke() = showOrHideDescription
}
