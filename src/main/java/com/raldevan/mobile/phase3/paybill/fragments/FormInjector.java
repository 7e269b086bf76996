package com.raldevan.mobile.phase3.paybill.fragments;

/**
 * PaybillFormFragmentBase casts the result of generatedComponent() to this type before injecting.
 */
public interface FormInjector {
  public void injectForm(SelectPaymentDateFragment2 selectPaymentDateFragment2);
}
