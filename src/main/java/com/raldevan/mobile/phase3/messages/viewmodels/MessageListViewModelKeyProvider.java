package com.raldevan.mobile.phase3.messages.viewmodels;

import providers.KeyProvider;
import keys.KeyHashes;

/**
 * Supplies the lookup key derived from the MessageListViewModel class name.
 */
public final class MessageListViewModelKeyProvider implements KeyProvider {
  public static String key() {
    // The key is derived from the class-name string, not from a Class reference, so it follows
    // that string only.
    return KeyHashes.keyFor(MessageListViewModelName.className());
  }
}
