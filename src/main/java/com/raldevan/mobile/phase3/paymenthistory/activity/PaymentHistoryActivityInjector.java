package com.raldevan.mobile.phase3.paymenthistory.activity;

/** Injects members into {@link PaymentHistoryActivityNew}. */
public interface PaymentHistoryActivityInjector {

  /** Performs injection for an instance of {@link PaymentHistoryActivityNew}. */
  void injectActivity(PaymentHistoryActivityNew activity);
}
