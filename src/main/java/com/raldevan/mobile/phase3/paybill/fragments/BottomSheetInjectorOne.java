package com.raldevan.mobile.phase3.paybill.fragments;

/**
 * PaybillListFragmentBase casts the result of generatedComponent() to this type before injecting.
 */
public interface BottomSheetInjectorOne {
  public void injectOne(PayBillHomeFragment payBillHomeFragment);
}
