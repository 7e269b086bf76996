package com.raldevan.mobile.phase3.quariVo.fragments;

/**
 * QuariVoSecondaryFragmentBase casts the result of generatedComponent() to this type and calls inject
 * once.
 */
public interface QuariVoSecondaryFragmentInjector {
  void inject(AddCardToWalletFragment2 addCardToWalletFragment2);
}
