package contracts;

import android.os.Bundle;

/**
 * Presenter of the credit score authorization screen.
 */
public interface CreditScoreAuthPresenter {
    void loadArguments(Bundle args);

    void saveSettings();

    void onDestroy();
}
