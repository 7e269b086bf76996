/*
 * Hands out the host activity's ViewModelStore, scoping ViewModels to the activity; throws while
 * the fragment is detached.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
