/*
 * Supplies the agreement-and-letter view model class name as a key, throwing if it is null.
 */
package com.raldevan.mobile.ui.home.viewmodel;

public final class CLIAgreementAndLetterViewModelKey {
  public static String getKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CLIAgreementAndLetterViewModelName.getClassName());
  }
}
