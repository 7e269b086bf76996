package com.raldevan.mobile.phase3.cardactivation.activity;

/**
 * <p>Injects the given activity.</p>
 *
 * @param activity activity to inject
 */
public interface CardActivationActivityInjector {
  /**
   * HiltCardActivationActivity.inject calls this at most once per activity instance.
   */
  void injectActivity(CardActivationActivity activity);
}
