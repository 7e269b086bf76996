/*
 * Each invocation returns the same fragment instance given to the constructor.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import androidx.fragment.app.Fragment

class FragmentOwnerLambdaB(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = this.fragment
}
