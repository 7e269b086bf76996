/*
 * Supplies a ViewModelProvider.Factory on demand. The owner comes from a Lazy, so it is resolved
 * only when invoke runs rather than when this object is built.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactoryLambda(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value forces the Lazy, so the owner must be obtainable by the first time
        // this is invoked.
        val owner = owner.value
        // Prefer the owner's default factory, otherwise use the fragment's own.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
