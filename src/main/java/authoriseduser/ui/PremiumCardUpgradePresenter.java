/*
 * Submits a premium card design upgrade and shows its terms and card image. onRestoreState reads
 * the offers flag, card id and chosen PremiumCardDetails from the arguments, and showDetails,
 * showCardImage and submitUpgrade all work from that card. The upgrade observer marks the
 * presenter enrolled on both completion and error, and starts an offer sync and shows the fee only
 * on completion. It sits in a CompositeDisposable that onRefresh2 disposes before logging a
 * cancelled disposition for offers-flow screens with no upgrade result.
 */
package authoriseduser.ui;

import android.app.Application;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.phase2.features.request.PremiumCardUpgradeRequest;
import com.raldevan.mobile.api.models.phase2.features.response.PremiumCardDetails;
import com.raldevan.mobile.phase2.base.BasePresenter;
import com.raldevan.mobile.phase2.base.VoidCallback;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.OfferUtils;

import app.feature.offers.AmountView;

import io.reactivex.disposables.CompositeDisposable;

import java.text.DecimalFormat;
import java.util.Locale;

public class PremiumCardUpgradePresenter extends BasePresenter implements VoidCallback {
    private AmountView view;
    private PremiumCardDetails card;
    /**
     * Set by either upgrade callback and read only by logCancelledDisposition.
     */
    private boolean enrolled;
    private boolean fromOffers;
    private String cardId;

    private CompositeDisposable disposables;

    public PremiumCardUpgradePresenter(Application application, AmountView view) {
        super(application);
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    /**
     * The card id, interaction id and proposition id come from the selected settings card;
     * selectedCode is null when no card was restored.
     */
    private void upgradeCard(String selectedCode) {

        PremiumCardUpgradeRequest upgradeRequest = new PremiumCardUpgradeRequest.Builder()
                .premiumCardSelectedCode(selectedCode)
                .cardId(CardUtils.getSelectedSettingCard().getCardId())
                .interactionId(OfferUtils.getInteractionId(CardUtils.getSelectedSettingCard().getCardId()))
                .propositionId(OfferUtils.getOfferPropositionId(CardUtils.getSelectedSettingCard().getCardId(), Offer.Type.PREMIUMCARD))
                .build();

        getFeaturesApiHelper().updatePremiumCardBankAccount(upgradeRequest, createUpgradeObserver());
    }

    @Override
    public void onRefresh2() {
        disposables.dispose();
        // Disposing first keeps a late upgrade result from changing enrolled while the
        // cancellation decision is made.
        logCancelledDisposition();
    }

    public void onRestoreState(Bundle arguments) {
        if (arguments != null) {
            // A missing flag defaults to false, so the cancellation log stays off.
            fromOffers = arguments.getBoolean("is_from_offers", false);
            cardId = arguments.getString("CARD_ID_FROM_OFFER");
            // The card is stored under a key read from a string resource, not a literal.
            card = arguments.getParcelable(getString(R.string.premium_card_detail));
        }
    }

    public void submitUpgrade() {
        if (AppUtils.hasNetwork(getApplication())) {
            view.startProgress();
            // Without a restored card the request still goes out, with a null selected code.
            upgradeCard(getSelectedCode());
        } else {
            view.showNoInternetError();
        }
    }

    public void showDetails() {
        Double fee = getFee();
        FontManager fontCache = FontManager.getInstance();
        // Builds "excellent choice", a line break, the submit detail, the fee and the billing
        // detail, with a space appended after each of the last three.
        if (getApplication() != null && fontCache != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append((SpannableString) AppUtils.applyTypeface(getApplication().getString(R.string.excellent_choice),
                    fontCache.getCachedTypeface(getApplication(),"fonts/OpenSans-Semibold.ttf"))).append("\n");
            builder.append((SpannableString) AppUtils.applyTypeface(getApplication().getString(R.string.premium_card_submit_detail),
                    fontCache.getCachedTypeface(getApplication(),"fonts/OpenSans-Light.ttf")))
                    .append(getApplication().getString(R.string.empty_space));
            // The pattern keeps at most two decimals and drops trailing zeros, e.g. 12.5 gives
            // "$12.5" and 12.0 gives "$12"; symbols follow the default locale.
            DecimalFormat formatter = new DecimalFormat("###.##");
            builder.append((SpannableString) AppUtils.applyTypeface(String.format(Locale.getDefault(), "$%s", formatter.format(fee)),
                    fontCache.getCachedTypeface(getApplication(),"fonts/OpenSans-Semibold.ttf")))
                    .append(getApplication().getString(R.string.empty_space));
            builder.append((SpannableString) AppUtils.applyTypeface(getApplication().getString(R.string.premium_card_billing_detail),
                    fontCache.getCachedTypeface(getApplication(),"fonts/OpenSans-Light.ttf")))
                    .append(getApplication().getString(R.string.empty_space));
            if (view.isViewAttached()) {
                view.showAmountTerms(builder);
            }
        }
    }

    public void showCardImage() {
        // The image shows only when a card exists and both its image path and name are non-empty.
        if (card != null && !TextUtils.isEmpty(card.getImagePath()) && !TextUtils.isEmpty(card.getName())) {
            view.showAmountError(card.getImagePath(), card.getName());
        }
    }

    /**
     * Logs only for offers-flow screens where neither upgrade callback has run.
     */
    private void logCancelledDisposition() {
        if (fromOffers && !isEnrolled()) {
            callLogDispositionCancelled(cardId, Offer.Type.PREMIUMCARD);
        }
    }

    private String getSelectedCode() {
        return card != null ? card.getCode() : null;
    }

    private Double getFee() {
        return card != null ? card.getFee() : null;
    }

    private boolean isEnrolled() {
        return enrolled;
    }

    private void markEnrolled() {
        enrolled = true;
    }

    private io.reactivex.observers.DisposableCompletableObserver createUpgradeObserver() {
        io.reactivex.observers.DisposableCompletableObserver upgradeImplObserver = new io.reactivex.observers.DisposableCompletableObserver() {

            @Override
            public void onError(Throwable e) {
                // A failed upgrade also counts as enrolled, so leaving afterwards logs no
                // cancellation.
                markEnrolled();
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }

            @Override
            public void onComplete() {
                markEnrolled();
                // The offer sync starts before the view check, so it runs even when the screen has
                // detached.
                OfferUtils.startOfferSync(2, getApplication());
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    // The fee comes from the restored card, so it is null when none was restored.
                    view.showAmount(getFee());
                }
            }

        };
        disposables.add(upgradeImplObserver);
        return upgradeImplObserver;
    }
}
