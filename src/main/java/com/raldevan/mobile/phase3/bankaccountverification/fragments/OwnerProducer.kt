/*
 * Adapts a no-argument supplier of any value into a supplier of a ViewModelStoreOwner by casting
 * what it returns on each call.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.lifecycle.ViewModelStoreOwner

/** Lambda function takes no parameters */
class OwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        // The cast is checked on every invocation and throws if the supplier returns null or an
        // object that is not a ViewModelStoreOwner.
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
