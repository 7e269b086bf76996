/*
 * Declares key store lifecycle callbacks for open, error, close and retry, a readiness query, and
 * four ways to pass an Intent on for navigation or result handling.
 */
package app.contacts;

import android.content.Intent;

public interface KeyStoreNavigator {
    boolean isKeyStoreReady();

    void onKeyStoreOpened();

    void onKeyStoreError();

    void onKeyStoreClosed();

    void onKeyStoreRetry();

    void handleResultIntent(Intent intent);

    void navigateWithIntent(Intent intent);

    void forwardIntent(Intent intent);

    void startActivity(Intent intent);
}
