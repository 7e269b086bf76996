package com.raldevan.mobile.phase3.phoneandemail.fragments;

/** Injects members into {@link EditPhoneFragment}. */
public interface PhoneAndEmailFragmentCInjector {

  /** Performs injection for an instance of {@link EditPhoneFragment}. */
  void injectFragment(EditPhoneFragment fragment);
}
