package com.raldevan.mobile.phase3.phoneandemail.fragments;

/** Injects members into {@link UpdateEmailFragment}. */
public interface PhoneAndEmailFragmentBInjector {

  /** Performs injection for an instance of {@link UpdateEmailFragment}. */
  void injectFragment(UpdateEmailFragment fragment);
}
