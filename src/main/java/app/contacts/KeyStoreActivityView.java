/*
 * Declares, extending VoidCallback, callbacks for a screen that handles and sets Intents, supplies
 * a DeepLinkRouter destination, and reacts to key creation, readiness, errors and a KeyStore
 * handed to it.
 */
package app.contacts;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.VoidCallback;

import java.security.KeyStore;

import app.branch.DeepLinkRouter;

public interface KeyStoreActivityView extends VoidCallback {
    void handleIntent(Intent intent);

    DeepLinkRouter.Destination getKeyProvider();

    void onKeyReady();

    void showKeyError();

    void setIntent(Intent intent);

    void onCreateKeys();

    void loadKeyStore(KeyStore keyStore);
}
