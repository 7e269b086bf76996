/*
 * Supplies one fixed fully qualified class-name string, which
 * SetupAccountUsernamePasswordViewModelLookup hashes.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.viewModel;

public final class SetupAccountUsernamePasswordViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountUsernamePasswordViewModel";
  }
}
