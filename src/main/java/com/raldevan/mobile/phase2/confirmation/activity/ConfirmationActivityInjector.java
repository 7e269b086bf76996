/*
 * Declares the injection entry point that receives the confirmation screen activity.
 */
package com.raldevan.mobile.phase2.confirmation.activity;

public interface ConfirmationActivityInjector {
  void injectActivity(ConfirmationScreenActivity activity);
}
