/*
 * Component contract used by TaskFragmentBase to inject CLIOfferFragment.
 */
package com.raldevan.mobile.ui.home.fragments;

public interface TaskFragmentInjector {
  void injectTask(CLIOfferFragment cLIOfferFragment);
}
