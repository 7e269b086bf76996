package com.raldevan.mobile.phase3.ui.creditscore.fragments;

public interface CreditScoreFragmentInjector {
  /**
   * HiltCreditScoreBaseFragment casts its component to this type to inject
   * CreditScoreAuthFragment.
   */
  void inject(CreditScoreAuthFragment creditScoreAuthFragment);
}
