/*
 * A function object that always returns the fragment it was built with.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import androidx.fragment.app.Fragment

class FragmentSupplier(private val thisViewModels: Fragment) :
    () -> Fragment {
    override fun invoke() = thisViewModels
}
