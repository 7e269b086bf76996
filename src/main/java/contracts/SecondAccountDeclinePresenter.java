package contracts;

import android.os.Bundle;

import listener.CLIAgreementListener;

/**
 * Presenter of the second account e-sign agreement screen.
 */
public interface SecondAccountDeclinePresenter {
    void fetchConsentHtml(Bundle args);

    void onConfirmResult(Bundle args, int requestCode, int resultCode, CLIAgreementListener listener);

    void showAgreement();

    void onDestroy();
}
