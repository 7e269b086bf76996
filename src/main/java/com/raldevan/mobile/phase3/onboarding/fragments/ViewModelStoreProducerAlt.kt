/*
 * Returns the ViewModelStore of a lazily resolved owner; the first call triggers the Lazy, later
 * calls reuse its owner.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducerAlt(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
