/*
 * Picks the ViewModel factory for an owner held in a Lazy.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModelProvider.Factory

class ViewModelFactoryProducerAlt(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> Factory {
    override fun invoke(): Factory {
        // An owner implementing HasDefaultViewModelProviderFactory supplies its default factory;
        // any other owner falls back to the fragment's default factory, forcing ownerDelegate
        // either way.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
