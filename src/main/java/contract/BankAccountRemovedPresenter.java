package contract;

import android.os.Bundle;

/**
 * Presenter of the bank account removed/updated confirmation screen.
 */
public interface BankAccountRemovedPresenter {

    void readArguments(Bundle args);

    void onCloseClicked();

    void onGoHomeClicked();

    void onActionClicked();
}
