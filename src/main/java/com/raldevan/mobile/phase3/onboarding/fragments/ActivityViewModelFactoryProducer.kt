/*
 * Returns the host activity's default ViewModel factory, read at each call; requireActivity throws
 * if the fragment is detached.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider.Factory

class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    () -> Factory {

    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
