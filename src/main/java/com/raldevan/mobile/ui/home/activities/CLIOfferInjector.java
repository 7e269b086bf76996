package com.raldevan.mobile.ui.home.activities;

/**
 * The generatedComponent result is cast to this type in CLIOfferHiltActivity.injectIfNeeded.
 */
public interface CLIOfferInjector {
  void injectCLIOffer(CLIOfferActivity cLIOfferActivity);
}
