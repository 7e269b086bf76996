package com.raldevan.mobile.ui.home.activities;

/**
 * The Y8 result is cast to this type in CLIOfferHiltActivity.injectIfNeeded.
 */
public interface CLIOfferInjector {
  void injectCLIOffer(CLIOfferActivity cLIOfferActivity);
}
