/*
 * Writes the given AppConfig straight into an MFACodeVerificationFragment's oktaConfig field.
 */
package com.raldevan.mobile.phase3.okta.fragment;

import config.AppConfig;

public final class FragmentDependencyInjector {
  public static void injectDependency(MFACodeVerificationFragment injectee, AppConfig appConfig) {
    injectee.oktaConfig = appConfig;
  }
}
