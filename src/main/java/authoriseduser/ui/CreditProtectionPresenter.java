/*
 * Drives the credit protection offer screen, from loading the offer through enrollment to the
 * follow-up dialogs. restoreState either fetches the offer or reuses a saved one, and the offer
 * observer stores the result in offer and passes it through handleOffer. handleOffer opens a
 * confirmation screen or shows the terms built by showFeeDetails. showPermissionRationale submits
 * an enrollment for the selected settings card; on success it starts an offer sync, sets
 * enrollmentSubmitted and opens a dialog wired to permissionListener, which leads to the rating
 * prompt or a customer service call. Both observers share one CompositeDisposable, which
 * onRefresh2 disposes before it logs a cancelled disposition when needed.
 */
package authoriseduser.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.phase2.features.request.CreditProtectionEnrollment;
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer;
import com.raldevan.mobile.phase2.base.BasePresenter;
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity;
import com.raldevan.mobile.utils.AnalyticsTracker;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.utils.PermissionUtils;
import com.raldevan.mobile.utils.SupportUtils;

import app.feature.offers.CreditProtectionOfferView;
import app.feature.offers.PermissionRequestView;
import app.dialog2.RateDialog;
import app.logging.DebugLogger;

import io.reactivex.disposables.CompositeDisposable;

public class CreditProtectionPresenter extends BasePresenter implements PermissionRequestView, RateDialog.Listener {
    private static final String TAG = "CreditProtectionPresenter";
    /**
     * Screen callbacks; the observers check isViewAttached before updating it, but placeCall and
     * showConfirmation call it directly.
     */
    private CreditProtectionOfferView view;

    /**
     * Holds the enroll and offer observers so onRefresh2 can cancel them together; an RxJava
     * CompositeDisposable that is already disposed disposes anything added later straight away.
     */
    private CompositeDisposable disposables;

    /**
     * Read only from saved state; when true, restoreState skips loading and the offer is fetched
     * only from onSettingsClicked. It also gates the cancelled-disposition log.
     */
    private boolean fromOffers;

    /**
     * Becomes true only when the enroll observer completes; logCancelledDisposition reads it.
     */
    private boolean enrollmentSubmitted;

    /**
     * Last offer fetched or restored; showConfirmation reads this field, not a parameter, when it
     * shows the offer and its fees.
     */
    private CreditProtectionOffer offer;

    /**
     * Comes only from saved state and is passed to callLogDispositionCancelled.
     */
    private String cardId;

    /**
     * Listener handed to view.showDialogChoice after a successful enrollment.
     */
    private DialogUtil.OnLinkListener permissionListener = new DialogUtil.OnLinkListener() {
        @Override
        public void onConfirm() {
            // Confirming goes to the rating prompt, which shows nothing unless the rate-us
            // campaign check passes.
            showRatingPrompt();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onLinkClicked(String url) {
            // The url is ignored; any link tap tries to call customer service.
            placeCall();
        }

        private void placeCall() {
            // With call permission the dialer opens directly; without it, an ineligible offer
            // sends the user back, while an eligible one shows a message asking for the telephone
            // permission.
            if (PermissionUtils.hasCallPermission(getApplication())) {
                openDialer();
            } else {
                DebugLogger.logInfo(TAG, "Permission issue ");
                if (!view.isOfferEligible()) {
                    view.onBackClicked();
                } else {
                    view.onError(getApplication().getString(R.string.please_grant_telephone_permission));
                }
            }
        }

    };

    public CreditProtectionPresenter(Application application, CreditProtectionOfferView view) {
        super(application);
        this.view = view;
        disposables = new CompositeDisposable();
    }

    public void setEnrollmentSubmitted(boolean enrollmentSubmitted) {
        this.enrollmentSubmitted = enrollmentSubmitted;
    }

    private void openDialer() {
        Intent intent = AppUtils.buildDialIntent(SupportUtils.getCustomerServiceTelUri());
        view.openExternalIntent(intent);
    }

    /**
     * A grant makes the view retry; a refusal shows the offer loader instead.
     */
    @Override
    public void setPermissionGranted(boolean permissionGranted) {
        if (permissionGranted) {
            view.onRetryClicked();
        } else {
            view.showOfferLoader();
        }
    }

    @Override
    public void onRefresh2() {
        // Pending requests are cancelled first, so no late result reaches the view while the
        // cancellation is logged.
        disposables.dispose();
        logCancelledDisposition();
    }


    @Override
    public void showPermissionRationale(String intials) {
        // The card id, interaction id and proposition id all come from the currently selected
        // settings card, so they describe the same card as long as the selection does not change
        // while the request is built.
        CreditProtectionEnrollment enrollmentRequest =
                new CreditProtectionEnrollment.Builder()
                        .cardId(CardUtils.getSelectedSettingCard().getCardId())
                        .initials(intials)
                        .interactionId(OfferUtils.getInteractionId(CardUtils.getSelectedSettingCard().getCardId()))
                        .propositionId(OfferUtils.getOfferPropositionId(CardUtils.getSelectedSettingCard().getCardId(), Offer.Type.CREDITPROTECTION))
                        .appVersion(CommonUtils.getVersionWithCode(getApplication()))
                        .mobileOsVersion(CommonUtils.getAndroidVersion())
                        .build();

        // Offline, nothing is sent and no progress is started; only the no-internet error shows.
        if (AppUtils.hasNetwork(getApplication())) {
            view.startProgress();
            getFeaturesApiHelper().submitCreditProtectionEnrollment2(enrollmentRequest, createEnrollObserver());
        } else {
            view.showNoInternetError();
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // With no saved state, fromOffers stays false and offer stays null, so a fresh screen
        // always fetches the offer below.
        if (savedInstanceState != null) {
            fromOffers = savedInstanceState.getBoolean("is_from_offers");
            cardId = savedInstanceState.getString("CARD_ID_FROM_OFFER");
            offer = savedInstanceState.getParcelable("Credit Protection");
        }

        // Outside the offers flow, a restored offer is shown again without a network call, e.g.
        // after rotation; a null offer triggers a fresh fetch.
        if (!fromOffers) {
            if (offer == null) {
                loadOffer();
            } else {
                handleOffer(offer);
            }
        }
    }

    @Override
    public void onSettingsClicked() {
        // In the offers flow this is the only place the offer is fetched.
        if (fromOffers) {
            loadOffer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // request code 1 is the call phone permission request
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The dialer opens only when request code 1 returns a granted first result; an empty
            // grantResults, as from a cancelled request, does nothing.
            openDialer();
        }
    }

    @Override
    public void showPermissionDenied(String tag, boolean neverAskAgain) {
        // The offer is enabled only when the tag is non-empty and never-ask-again is set, e.g. a
        // non-empty tag with true gives true, while an empty or null tag gives false either way.
        boolean callPermissionPrefVal = !TextUtils.isEmpty(tag) &&
                neverAskAgain;
        view.setOfferEnabled(callPermissionPrefVal);
    }

    @Override
    public void onRatingDialogButtonClicked(int which) {
        // 1: rate now, 2: dismiss
        switch (which) {
            // Value 1 tracks "rate it now" and calls view.showError; value 2 tracks the dismiss
            // and calls view.showNetworkError; any other value is only logged.
            case 1:

                trackRatePrompt(getString(R.string.sub_sub_sub_category_clicked_yes_rate_it_now));
                view.showError();
                break;

            case 2:
                trackRatePrompt(getString(R.string.sub_sub_sub_category_clicked_dismiss));
                view.showNetworkError();
                break;
            default:
                DebugLogger.logDebug(TAG, "Invalid View");
                break;
        }
    }

    /**
     * Builds the terms sentence as beginning, fee2, "per" and fee1 and then the ending, with the
     * fee amounts in semibold and the rest in light. fee2 is formatted as currency and fee1 as
     * plain dollars. Without a FontManager instance it only hides the offer loader.
     */
    private void showFeeDetails(CreditProtectionOffer offer) {
        FontManager fontCache = FontManager.getInstance();
        String fee2 = AppUtils.formatCurrencyDouble(offer.getFee2());
        String authorizeCreditProtectionBeginning = getApplication().getString(R.string.beginning_authorize_credit_protection);
        String authorizeCreditProtectionPer = getApplication().getString(R.string.per);
        String formattedFee = AppUtils.formatPlainDollars(offer.getFee1());
        String authorizeCreditProtectionEnd = getApplication().getString(R.string.ending_authorize_credit_protection);
        if (fontCache != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(buildStyledText(fontCache, authorizeCreditProtectionBeginning, "fonts/OpenSans-Light.ttf"))
                    .append(getApplication().getString(R.string.empty_space));
            builder.append(buildStyledText(fontCache, fee2, "fonts/OpenSans-Semibold.ttf"))
                    .append(getApplication().getString(R.string.empty_space));
            builder.append(buildStyledText(fontCache, authorizeCreditProtectionPer, "fonts/OpenSans-Light.ttf"))
                    .append(getApplication().getString(R.string.empty_space));
            // No space goes between the formatted fee and the ending text, so any spacing must
            // come from that string resource.
            builder.append(buildStyledText(fontCache, formattedFee, "fonts/OpenSans-Semibold.ttf"));
            builder.append(buildStyledText(fontCache, authorizeCreditProtectionEnd, "fonts/OpenSans-Light.ttf"));
            // The span runs from 0 to the final length after every append, so the one colour
            // covers the whole sentence.
            builder.setSpan(new ForegroundColorSpan(getColor(R.color.black_42)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (view.isViewAttached()) {
                view.showOfferTerms(builder);
            }
        } else {
            view.hideOfferLoader();
        }
    }


    private void trackRatePrompt(String action) {
        AnalyticsTracker.trackAction(getApplication(), getString(R.string.sub_category_credit_protection),
                getString(R.string.sub_sub_category_rate_us_prompt),
                action);
    }

    /**
     * Fetches for CardUtils.getSelectedCard(), while enrollment and rating use
     * getSelectedSettingCard().
     */
    private void loadOffer() {
        if (AppUtils.hasNetwork(getApplication())) {
            view.startProgress();
            Card card = CardUtils.createCardWithId(CardUtils.getSelectedCard().getCardId());
            getFeaturesApiHelper().fetchCreditProtectionOffer(card, createOfferObserver());
        } else {
            view.showNoInternetError();
        }
    }

    private void logCancelledDisposition() {
        // A cancellation is logged only for screens opened from offers that never completed an
        // enrollment.
        if (fromOffers && !isEnrollmentSubmitted()) {
            callLogDispositionCancelled(cardId, Offer.Type.CREDITPROTECTION);
        }
    }

    private io.reactivex.observers.DisposableCompletableObserver createEnrollObserver() {
        io.reactivex.observers.DisposableCompletableObserver enrollImplObserver = new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // Offer enrolling is done. Now start an offer sync.

                OfferUtils.startOfferSync(2, getApplication());
                // The flag is set before the view check, so it holds even if the screen was
                // detached when the call finished, and a later onRefresh2 then skips the
                // cancellation log.
                setEnrollmentSubmitted(true);
                if(view.isViewAttached()){
                    view.showDialogChoice(permissionListener);
                    view.hideProgressBar();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are dropped when the view is detached, unlike the offer observer, which
                // always calls handleError.
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }
        };
        disposables.add(enrollImplObserver);
        return enrollImplObserver;
    }

    /**
     * Raw DisposableSingleObserver local typed as the generic anonymous class; the returned value
     * is the same instance that was added to disposables.
     */
    private io.reactivex.observers.DisposableSingleObserver<CreditProtectionOffer> createOfferObserver() {
        io.reactivex.observers.DisposableSingleObserver observer = new io.reactivex.observers.DisposableSingleObserver<CreditProtectionOffer>() {
            @Override
            public void onSuccess(CreditProtectionOffer creditProtectionOffer) {

                if (view.isViewAttached()) {
                    // The offer is stored only while the view is attached; a result arriving after
                    // detach leaves the field unchanged.
                    offer = creditProtectionOffer;
                    handleOffer(offer);
                    view.hideProgressBar();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    // The offer error path calls the same view method that handleOffer uses for a
                    // null offer.
                    view.onAcceptClicked();
                    view.hideProgressBar();
                }
                // Runs even when the view is detached.
                handleError(view, e);
            }
        };
        disposables.add(observer);
        return observer;
    }

    /**
     * The cast throws ClassCastException unless AppUtils.applyTypeface returns a SpannableString
     * for the given text.
     */
    private SpannableString buildStyledText(FontManager fontCache, String str, String textFont) {
        SpannableString fee2Spannable = (SpannableString) AppUtils.applyTypeface(str,
                fontCache.getCachedTypeface(getApplication(), textFont));
        return fee2Spannable;
    }

    /**
     * A null offer goes to view.onAcceptClicked; otherwise the offer's enrolled flag and enroll
     * date decide which screen shows.
     */
    private void handleOffer(CreditProtectionOffer offer) {
        if (offer != null)
            this.showConfirmation(offer.isEnrolled(), offer.getEnrollDate());
        else view.onAcceptClicked();
    }

    /**
     * The timestamp is saved before tracking and showing the prompt, so the campaign check sees
     * this showing the next time it runs.
     */
    private void showRatingPrompt() {
        if (AppUtils.shouldShowRateUsCampaign()) {
            AppUtils.saveRateUsTimestamp();
            AnalyticsTracker.trackStateWithSubCategories(
                    getApplication(),
                    getString(R.string.category),
                    getString(R.string.sub_category_offers),
                    getString(R.string.sub_sub_category_credit_protection_confirmation),
                    getString(R.string.sub_sub_sub_category_rate_app_3),
                    getString(R.string.page_name_rating_via_credit_protection_confirmation));

            // Passes this presenter as the RateDialog listener, so the dialog buttons come back
            // through onRatingDialogButtonClicked.
            view.showPaymentOption(this);
        }
    }

    /**
     * Enrolled offers open ConfirmationScreenActivity with the enrollment date and navigation
     * target 6, then call view.showNetworkError; otherwise the stored offer and its fee text are
     * shown.
     */
    public void showConfirmation(boolean isEnrolled, long enrollDate) {
        if (isEnrolled) {
            Intent intent = new Intent(getApplication(), ConfirmationScreenActivity.class);
            intent.putExtra("enrollmentDate", enrollDate);
            intent.putExtra("confirmation_navigation_to", 6);
            view.openExternalIntent(intent);
            view.showNetworkError();
        } else {
            // Both callers have already set the offer field to the offer being handled, so this
            // field matches the argument handleOffer received.
            view.showOffer(offer);
            showFeeDetails(offer);
        }
    }


    public boolean isEnrollmentSubmitted() {
        return enrollmentSubmitted;
    }
}
