package com.raldevan.mobile.phase3.paybill.bottomsheetfragments;

/**
 * PaymentBottomSheetBase casts the result of generatedComponent() to this type before injecting.
 */
public interface SplashSheetInjector {
  void injectSplashSheet(
      ExpressPaymentBottomSheetFragment expressPaymentBottomSheetFragment);
}
