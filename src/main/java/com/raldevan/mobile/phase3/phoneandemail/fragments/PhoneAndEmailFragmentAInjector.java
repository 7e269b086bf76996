package com.raldevan.mobile.phase3.phoneandemail.fragments;

/** Injects members into {@link PhoneAndEmailFragment}. */
public interface PhoneAndEmailFragmentAInjector {

  /** Performs injection for an instance of {@link PhoneAndEmailFragment}. */
  void injectFragment(PhoneAndEmailFragment fragment);
}
