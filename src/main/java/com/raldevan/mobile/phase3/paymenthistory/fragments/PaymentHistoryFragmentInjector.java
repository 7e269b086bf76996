package com.raldevan.mobile.phase3.paymenthistory.fragments;

/** Injects members into {@link PaymentHistoryFragment2}. */
public interface PaymentHistoryFragmentInjector {

  /** Performs injection for an instance of {@link PaymentHistoryFragment2}. */
  void injectFragment(PaymentHistoryFragment2 fragment);
}
