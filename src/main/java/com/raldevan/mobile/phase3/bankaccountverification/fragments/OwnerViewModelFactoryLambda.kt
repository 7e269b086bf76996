/*
 * Supplies a ViewModelProvider factory by resolving a lazily obtained owner and using that owner's
 * default factory, with the fragment's default factory as the fallback.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Lambda function takes no parameters */
public class OwnerViewModelFactoryLambda(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading the Lazy value here resolves the owner on the first call only, which defers it
        // until a factory is actually requested.
        val owner = ownerDelegate.value

        // When the owner does not implement HasDefaultViewModelProviderFactory, the safe cast
        // yields null, so the fragment's own default factory is returned instead.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
