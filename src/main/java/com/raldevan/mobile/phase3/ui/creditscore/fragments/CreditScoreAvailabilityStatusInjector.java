package com.raldevan.mobile.phase3.ui.creditscore.fragments;

public interface CreditScoreAvailabilityStatusInjector {
  /**
   * HiltCreditScoreAvailabilityStatusFragment casts its component to this type before injecting.
   */
  void inject(CreditScoreAvailabilityStatusFragmentNew creditScoreAvailabilityStatusFragmentNew);
}
