package com.raldevan.mobile.phase3.paybill.fragments;

/**
 * PaybillDetailFragmentBase casts the result of generatedComponent() to this type before injecting.
 */
public interface BottomSheetInjectorTwo {
  public void injectTwo(PaymentPreviewFragment PayBillHomeFragment);
}
