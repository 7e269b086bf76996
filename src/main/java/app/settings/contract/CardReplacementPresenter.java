/*
 * Contract for the card replacement presenter: the eligibility check and the request take the
 * card, and the call button and its permission result come in separately.
 */
package app.settings.contract;

import com.raldevan.mobile.api.models.cards.Card;

/**
 * Presenter of the replacement card screen.
 */
public interface CardReplacementPresenter {

    void checkEligibility(Card card);

    void requestReplacement(Card card);

    String getConfirmationMessage(String last4Digits);

    void onCallCardClicked();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDetach();
}
