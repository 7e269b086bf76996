package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels;

import vp.b_2;

import javax.inject.Provider;

public final class NotificationAttorneyOffViewModelKey {
  /**
   * The key is recomputed from the Name string on every call, so it changes whenever that string
   * changes.
   */
  public static String getKey() {
    return b_2.d(NotificationAttorneyOffViewModelName.getName());
  }
}
