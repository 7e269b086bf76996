package com.raldevan.mobile.phase3.forgotusernamepassword.viewmodel;

/**
 * Supplies the fully qualified class name of ForgotUserNamePasswordViewModel.
 */
public final class ForgotUserNamePasswordViewModelName {
  public static String className() {
    // The key in ForgotUserNamePasswordViewModelKeyProvider is derived from this exact text, so it
    // must change whenever the view model is renamed or moved.
    return "com.raldevan.mobile.phase3.forgotusernamepassword.viewmodel.ForgotUserNamePasswordViewModel";
  }
}
