/*
 * Fetches the owner's ViewModelStore through ownerDelegate on every call, initializing that Lazy
 * if it has not been already.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

public class ViewModelStoreLambda3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
