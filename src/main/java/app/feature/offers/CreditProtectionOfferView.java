/*
 * Declares, on top of BaseView, how a screen loads and shows a CreditProtectionOffer with styled
 * terms, reports network or general errors, and reacts to back, retry and accept clicks. It also
 * receives a DialogUtil link listener and a RateDialog listener for its dialogs, can enable the
 * offer, open an external Intent and report whether the offer is eligible.
 */
package app.feature.offers;

import android.content.Intent;
import android.text.SpannableStringBuilder;

import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer;
import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.DialogUtil;

import app.dialog2.RateDialog;

public interface CreditProtectionOfferView extends BaseView {
    void showOfferLoader();

    void hideOfferLoader();

    void showNetworkError();

    void showOffer(CreditProtectionOffer creditProtectionOffer);

    void showOfferTerms(SpannableStringBuilder terms);

    void onBackClicked();

    void showError();

    void onRetryClicked();

    void onAcceptClicked();

    void showDialogChoice(DialogUtil.OnLinkListener listener);

    void showPaymentOption(RateDialog.Listener onRatingListener);

    void setOfferEnabled(boolean enabled);

    void openExternalIntent(Intent intent);

    boolean isOfferEligible();
}
