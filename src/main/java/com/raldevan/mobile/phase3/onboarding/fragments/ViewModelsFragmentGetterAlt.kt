/*
 * Function object that always yields the Fragment it was built with.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import androidx.fragment.app.Fragment

class ViewModelsFragmentGetterAlt(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
