/*
 * Writes the given AppConfig into a LoginViewModel's oktaConfig field after it is constructed.
 */
package com.raldevan.mobile.phase3.base.viewmodel;

import config.AppConfig;

public final class LoginViewModelFieldInjector {
   public static void injectField(LoginViewModel instance, AppConfig identifyConfig) {
      instance.oktaConfig = identifyConfig;
   }
}
