/*
 * Holds the fully qualified SSOAuthenticationViewModel class name, which
 * SSOAuthenticationViewModelKey passes to KeyHashes.keyFor.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels;

public final class SSOAuthenticationViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.ui.home.viewModels.SSOAuthenticationViewModel";
  }
}
