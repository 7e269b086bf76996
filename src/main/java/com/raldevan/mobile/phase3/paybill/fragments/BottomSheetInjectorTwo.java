package com.raldevan.mobile.phase3.paybill.fragments;

/**
 * PaybillDetailFragmentBase casts the result of Y8() to this type before injecting.
 */
public interface BottomSheetInjectorTwo {
  public void injectTwo(PaymentPreviewFragment PayBillHomeFragment);
}
