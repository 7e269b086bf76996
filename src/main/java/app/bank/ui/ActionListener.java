/*
 * Declares the callbacks through which a screen reports user actions. Every method returns void,
 * so an implementer reacts to each event and gives nothing back to the caller.
 */
package app.bank.ui;

import android.os.Bundle;

public interface ActionListener {
    void onActionSelected(int position);

    void onActionStarted();

    void onActionCancelled();

    void onActionReset();

    void onActionSkip();

    void onActionRetry();

    void onActionConfirm();

    void onActionDone();

    void onActionClose();

    void onActionState(Bundle savedInstanceState, String function);

    void onActionIndex(int selectedRadioId);

    void onActionDismiss();

    void onActionText(String cardName);
}
