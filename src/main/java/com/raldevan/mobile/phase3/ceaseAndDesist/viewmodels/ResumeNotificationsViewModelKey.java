package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels;

import vp.b_2;

import javax.inject.Provider;

public final class ResumeNotificationsViewModelKey {
  /**
   * The key is recomputed from the Name string on every call, so both must change together.
   */
  public static String getKey() {
    return b_2.d(ResumeNotificationsViewModelName.getName());
  }
}
