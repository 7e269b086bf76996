package com.raldevan.mobile.phase2.profile.activity;

/**
 * Injects the dependencies of a {@link SettingsProfileActivity}.
 */
public interface SettingsProfileActivityInjector {
  /**
   * Called from BaseSettingsProfileActivity.injectOnce, which allows at most one call per
   * activity.
   */
  void inject(SettingsProfileActivity settingsProfileActivity);
}
