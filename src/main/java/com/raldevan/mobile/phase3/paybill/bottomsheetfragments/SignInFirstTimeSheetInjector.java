package com.raldevan.mobile.phase3.paybill.bottomsheetfragments;

/**
 * SignInBottomSheetBase casts the result of generatedComponent() to this type before injecting.
 */
public interface SignInFirstTimeSheetInjector {
  void injectSignInFirstTimeSheet(AccountSelectionBottomSheet accountSelectionBottomSheet);
}
