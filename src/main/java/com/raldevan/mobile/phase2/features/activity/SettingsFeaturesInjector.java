package com.raldevan.mobile.phase2.features.activity;

/**
 * FeaturesBaseActivity casts the result of generatedComponent() to this type.
 */
public interface SettingsFeaturesInjector {
  void inject(SettingsFeaturesActivity activity);
}
