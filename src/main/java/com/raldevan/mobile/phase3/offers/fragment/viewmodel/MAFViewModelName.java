package com.raldevan.mobile.phase3.offers.fragment.viewmodel;

/**
 * Used to resolve a class name for a ViewModel.
 */
public final class MAFViewModelName {

  /**
   * Plain string literal, so moving or renaming MAFViewModel leaves it stale.
   */
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFViewModel";
  }
}
