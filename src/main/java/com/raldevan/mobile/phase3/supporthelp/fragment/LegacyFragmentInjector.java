/*
 * Injection entry point that LegacyHiltFragment casts its generated component to.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment;

public interface LegacyFragmentInjector {
    void injectLegacyFragment(ReferAFriendBottomSheet uncasted) ;
}
