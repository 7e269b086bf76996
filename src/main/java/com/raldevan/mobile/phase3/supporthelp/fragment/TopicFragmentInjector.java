/*
 * Injection entry point that TopicHiltFragment casts its generated component to.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment;

public interface TopicFragmentInjector {
    void injectTopicFragment(ReferAFriendFragment uncasted) ;
}
