/*
 * Injection entry point that FeedbackHiltFragment casts its generated component to.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment;

public interface FeedbackFragmentInjector {
    void injectFeedbackFragment(SupportFaqFragment uncasted) ;
}
