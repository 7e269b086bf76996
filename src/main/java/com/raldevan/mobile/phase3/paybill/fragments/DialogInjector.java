package com.raldevan.mobile.phase3.paybill.fragments;

/**
 * PaybillDialogFragmentBase casts the result of generatedComponent() to this type before injecting.
 */
public interface DialogInjector {
  public void injectDialog(PayBillFragment payBillFragment);
}
