package com.raldevan.mobile.phase3.forgotusernamepassword.viewmodel;

import providers.KeyProvider;
import keys.KeyHashes;

/**
 * Supplies the lookup key derived from the ForgotUserNamePasswordViewModel class name.
 */
public final class ForgotUserNamePasswordViewModelKeyProvider implements KeyProvider {
  public static String key() {
    // The key is derived from the class-name string, not from a Class reference, so it follows
    // that string only.
    return KeyHashes.keyFor(ForgotUserNamePasswordViewModelName.className());
  }
}
