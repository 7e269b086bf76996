package com.raldevan.mobile.phase3.paybill.fragments;

/**
 * PaybillDialogFragmentBase casts the result of Y8() to this type before injecting.
 */
public interface DialogInjector {
  public void injectDialog(PayBillFragment payBillFragment);
}
