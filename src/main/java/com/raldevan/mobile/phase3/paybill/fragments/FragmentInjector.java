package com.raldevan.mobile.phase3.paybill.fragments;

/**
 * PaybillFragmentBase casts the result of generatedComponent() to this type before injecting.
 */
public interface FragmentInjector {
  public void injectFragment(OtherAmountFragment otherAmountFragment);
}
