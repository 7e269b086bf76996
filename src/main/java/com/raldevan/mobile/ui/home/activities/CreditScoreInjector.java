package com.raldevan.mobile.ui.home.activities;

/**
 * The Y8 result is cast to this type in CreditScoreHiltActivity.injectIfNeeded.
 */
public interface CreditScoreInjector {
  void injectCreditScore(CreditScoreActivity creditScoreActivity);
}
