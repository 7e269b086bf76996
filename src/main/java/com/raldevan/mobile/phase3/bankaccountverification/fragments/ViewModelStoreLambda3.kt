package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import functions.Callback2
import kotlin.jvm.internal.Lambda
import lazy.Lazy

/**
 * Reading ownerDelegate.value may run the owner producer; the store belongs to that owner.
 */
public class ViewModelStoreLambda3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelStore>(0), Callback2<ViewModelStore> {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
