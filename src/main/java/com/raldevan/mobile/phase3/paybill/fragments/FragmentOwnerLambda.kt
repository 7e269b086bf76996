/*
 * Hands back the fragment captured at construction on every call.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import androidx.fragment.app.Fragment

class FragmentOwnerLambda(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = this.fragment
}
