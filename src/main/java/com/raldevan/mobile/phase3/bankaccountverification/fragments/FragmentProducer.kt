/*
 * Wraps one fragment instance as a no-argument function that returns that same fragment each time
 * it is invoked.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.fragment.app.Fragment

/** Lambda function takes no parameters */
public class FragmentProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return this.fragment
    }
}
