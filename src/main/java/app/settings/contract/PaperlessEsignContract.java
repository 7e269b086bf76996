/*
 * Contract for the paperless presenter: arguments, the terms fetch, e-mail input and submit, and
 * detach.
 */
package app.settings.contract;

import android.os.Bundle;

/**
 * Presenter of the paperless documents screen.
 */
public interface PaperlessEsignContract {

    void readArguments(Bundle bundle);

    void fetchTermsAndConditions();

    void onInputChanged(String email);

    void onEmailSubmitted(String email);

    void onDetach();
}
