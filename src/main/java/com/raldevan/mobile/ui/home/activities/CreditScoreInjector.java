package com.raldevan.mobile.ui.home.activities;

/**
 * The generatedComponent result is cast to this type in CreditScoreHiltActivity.injectIfNeeded.
 */
public interface CreditScoreInjector {
  void injectCreditScore(CreditScoreActivity creditScoreActivity);
}
