/*
 * Each call reads viewModelStore from the owner, which is resolved through the Lazy the first
 * time.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambdaB(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
