package com.raldevan.mobile.phase3.okta.viewModel;

/**
 * Provides the fully qualified class name of the view model.
 */
public final class MfaCodeVerificationViewModelName {

  public static String className() {
    // The paired key class derives its key from this exact string.
    return "com.raldevan.mobile.phase3.okta.viewModel.MFACodeVerificationViewModel";
  }
}
