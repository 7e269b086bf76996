package contracts;

import android.os.Bundle;

import listener.CLIAgreementListener;

/**
 * Presenter of the credit line increase agreement screen.
 */
public interface CLIAgreementPresenter {
    void fetchConsentHtml(Bundle args);

    void onConfirmResult(int requestCode, int resultCode, Bundle args, CLIAgreementListener listener);

    void showAgreement();

    void onDestroy();
}
