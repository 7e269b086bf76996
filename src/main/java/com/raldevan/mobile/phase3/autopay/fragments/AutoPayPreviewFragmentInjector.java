/*
 * Interface the generated component must implement so that AutoPayPreviewFragment can be injected.
 */
package com.raldevan.mobile.phase3.autopay.fragments;

public interface AutoPayPreviewFragmentInjector {
  void inject(AutoPayPreviewFragment fragment);
}
