package com.raldevan.mobile.phase3.paybill.bottomsheetfragments;

/**
 * SignInBottomSheetBase casts the result of Y8() to this type before injecting.
 */
public interface SignInFirstTimeSheetInjector {
  void injectSignInFirstTimeSheet(AccountSelectionBottomSheet accountSelectionBottomSheet);
}
