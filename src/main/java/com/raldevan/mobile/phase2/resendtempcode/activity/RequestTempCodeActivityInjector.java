/*
 * Lets RequestTempCodeActivityBase.inject hand the activity to its component for injection.
 */
package com.raldevan.mobile.phase2.resendtempcode.activity;

public interface RequestTempCodeActivityInjector {
  void injectRequestTempCodeActivity(RequestTempCodeActivity unsafeCasted);
}
