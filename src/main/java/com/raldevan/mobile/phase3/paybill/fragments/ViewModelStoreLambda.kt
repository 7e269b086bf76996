/*
 * Returns the ViewModelStore of the lazily resolved owner, forcing the Lazy on the first call.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambda(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
