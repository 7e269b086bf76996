package listener;

import android.os.Bundle;

/**
 * Host of the credit line increase and second account agreement screens.
 */
public interface CLIAgreementListener {
    void onScreenTitleChanged(String title);

    void onAgreementReady(Bundle bundle);

    void onFlowDone();
}
