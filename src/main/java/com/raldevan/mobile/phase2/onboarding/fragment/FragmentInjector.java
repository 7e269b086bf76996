package com.raldevan.mobile.phase2.onboarding.fragment;

/**
 * The component returned by generatedComponent is cast to this. It injects only QuickViewFragment.
 */
public interface FragmentInjector {
  void inject(QuickViewFragment quickViewFragment);
}
