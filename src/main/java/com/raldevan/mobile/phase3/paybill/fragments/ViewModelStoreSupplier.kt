/*
 * Returns the lazy owner's view-model store, initializing the owner on the first call.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
