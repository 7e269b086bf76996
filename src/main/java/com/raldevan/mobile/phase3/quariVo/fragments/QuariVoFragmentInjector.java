package com.raldevan.mobile.phase3.quariVo.fragments;

/**
 * QuariVoFragmentBase casts the result of generatedComponent() to this type and calls inject4 once.
 */
public interface QuariVoFragmentInjector {
  void inject4(AddCardToWalletFragment addCardToWalletFragment);
}
