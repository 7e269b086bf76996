/*
 * Returns the preview view-model key by hashing the class name string that
 * AutoPayPreviewViewModelName returns.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels;

import keys.KeyHashes;

import providers.KeyProvider;

public final class AutoPayPreviewViewModelKey implements KeyProvider {
  public static String getViewModelKey() {
    return KeyHashes.hash(AutoPayPreviewViewModelName.getClassName());
  }
}
