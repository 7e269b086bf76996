/*
 * Injection entry point that CallbackHiltFragment casts its generated component to.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment;

public interface CallbackFragmentInjector {
    void injectCallbackFragment(SupportFragment uncasted);
}
