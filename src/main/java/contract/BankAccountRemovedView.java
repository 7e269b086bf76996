package contract;

import android.content.Intent;

/**
 * Confirmation screen shown after a bank account is removed or updated.
 */
public interface BankAccountRemovedView {

    void setTitleAndDescription(String title, String description);

    void showNextScreenButton(String buttonText, int visibility);

    void hideGoBackHomeButton();

    void finishWithResult(Intent data);
}
