package com.raldevan.mobile.phase3.ui.creditscore.fragments;

public interface CreditScoreFragmentV2Injector {
  /**
   * HiltCreditScoreFragmentV2 casts its component to this type before injecting.
   */
  void inject(CreditScoreFragmentV2 creditScoreFragmentV2);
}
