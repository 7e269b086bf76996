/*
 * Injection entry point that ReferAFriendActivityHilt casts its generated component to.
 */
package com.raldevan.mobile.phase3.supporthelp.activity;

public interface ReferAFriendActivityInjector {
    void injectReferAFriend(ReferAFriendActivityNew uncasted) ;
}
