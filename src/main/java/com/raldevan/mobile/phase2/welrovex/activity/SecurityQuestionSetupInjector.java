/*
 * Declares how the generated component injects a SecurityQuestionSetupActivity, which
 * HiltBaseActivity does through a cast of its component to this interface.
 */
package com.raldevan.mobile.phase2.welrovex.activity;

public interface SecurityQuestionSetupInjector {
  void inject(SecurityQuestionSetupActivity activity);
}
