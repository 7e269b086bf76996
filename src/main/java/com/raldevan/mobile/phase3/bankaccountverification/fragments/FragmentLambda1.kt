package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.fragment.app.Fragment
import functions.Callback2
import kotlin.jvm.internal.Lambda

/**
 * Returns the fragment given at construction, on every call.
 */
public class FragmentLambda1(private val fragment: Fragment) : Lambda<Fragment>(0), Callback2<Fragment> {
    override fun invoke(): Fragment = fragment
}
