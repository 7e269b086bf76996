/*
 * Chooses the ViewModelProvider.Factory for building a ViewModel when invoked, looking at the
 * owner held in a Lazy and the host fragment.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

public class ViewModelProviderFactoryLambda1(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    // Owner's default factory if it has one, else the fragment's.
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerDelegate.value initializes the Lazy if it is not already; only an owner
        // implementing HasDefaultViewModelProviderFactory supplies the factory, otherwise the
        // fragment's default factory is returned.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
