/*
 * Zero-argument function giving back its constructor's fragment, that one instance on each call.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

public class FragmentLambda3(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
