/*
 * Injection entry point that ContactHiltFragment casts its generated component to.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment;

public interface ContactFragmentInjector {
    void injectContactFragment(ReferAFriendFragment2 uncasted);
}
