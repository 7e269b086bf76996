package com.raldevan.mobile.phase3.okta.viewModel;

import keys.KeyHashes;
import providers.KeyProvider;

/**
 * Provides the view model's key derived from its class name.
 */
public final class OktaViewModelKey implements KeyProvider {

  public static String className() {
    // Recomputed from the paired name string on every call, with nothing cached.
    return KeyHashes.keyOf(OktaViewModelName.className());
  }
}
