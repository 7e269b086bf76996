/*
 * Holds a view model class name string as a constant and returns it from get().
 */
package com.raldevan.mobile.phase3.supporthelp.viewmodel;

public final class SupportViewModelClassName {
  private static final String cls = "com.raldevan.mobile.phase3.supporthelp.viewmodel.SupportViewModel";

  public static String get() {
    return cls;
  }
}
