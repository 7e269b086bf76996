/*
 * Declares the single call that injects dependencies into a HomeNavigationActivityNew.
 */
package com.raldevan.mobile.phase2.account.activity;

public interface HomeNavigationInjector {
  void inject(HomeNavigationActivityNew homeNavigationActivityNew);
}
