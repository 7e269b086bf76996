/*
 * Supplies the fully qualified LoginViewModel class name as a string key.
 */
package com.raldevan.mobile.phase3.base.viewmodel;

public final class LoginViewModelKey {
   public static String key() {
      return "com.raldevan.mobile.phase3.base.viewmodel.LoginViewModel";
   }
}
