/*
 * Selects the ViewModel factory for a lazily resolved owner.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModelProvider.Factory

class ViewModelFactoryProducer(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> Factory {
    override fun invoke(): Factory {
        // Uses the owner's default factory when it implements HasDefaultViewModelProviderFactory;
        // otherwise, for example with a plain ViewModelStoreOwner, the fragment's own default
        // factory.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
