/*
 * Returns the fully qualified class name used for that view model's key.
 */
package com.raldevan.mobile.ui.home.viewmodel;

public final class CLIAgreementAndLetterViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.ui.home.viewmodel.CLIAgreementAndLetterViewModel";
  }
}
