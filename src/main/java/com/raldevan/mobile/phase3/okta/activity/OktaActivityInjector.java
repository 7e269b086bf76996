/*
 * Component contract the activity base casts to, to inject an OktaActivity.
 */
package com.raldevan.mobile.phase3.okta.activity;

public interface OktaActivityInjector {
  void injectOktaActivity(OktaActivity okta_activity);
}
