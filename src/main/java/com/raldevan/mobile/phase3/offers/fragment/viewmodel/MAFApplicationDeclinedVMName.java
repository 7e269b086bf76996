package com.raldevan.mobile.phase3.offers.fragment.viewmodel;

/**
 * Used to resolve a class name for a ViewModel.
 */
public final class MAFApplicationDeclinedVMName {

  /**
   * Plain string literal, so moving or renaming MAFApplicationDeclinedVM leaves it stale.
   */
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFApplicationDeclinedVM";
  }
}
