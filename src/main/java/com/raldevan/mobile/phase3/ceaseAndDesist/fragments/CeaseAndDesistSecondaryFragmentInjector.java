/*
 * Implemented by the component; inject passes the ResumeNotificationsFragment through
 * injectFragment.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.fragments;

public interface CeaseAndDesistSecondaryFragmentInjector {
  void injectFragment(ResumeNotificationsFragment fragment);
}
