/*
 * Returns the constant qualified class name that the matching key class hands out as its key.
 */
package com.raldevan.mobile.phase3.phoneandemail.viewmodels;

/**
 * Its only method returns a fixed string.
 */
public final class PhoneAndEmailAddressViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.phoneandemail.viewmodels.PhoneAndEmailAddressViewModel";
  }
}
