package com.raldevan.mobile.phase3.messages.viewmodels;

import providers.KeyProvider;
import keys.KeyHashes;

/**
 * Supplies the lookup key derived from the MessageCenterViewModel class name.
 */
public final class MessageCenterViewModelKeyProvider implements KeyProvider {
  public static String key() {
    // The key is derived from the class-name string, not from a Class reference, so it follows
    // that string only.
    return KeyHashes.keyFor(MessageCenterViewModelName.className());
  }
}
