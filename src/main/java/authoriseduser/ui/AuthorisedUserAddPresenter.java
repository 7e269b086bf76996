/*
 * Drives a form for adding an authorised user to a card. It enables the submit control from the
 * field state, builds styled disclosure and fee text for the view, and turns the entered name,
 * birth date and relationship choice into an add request. showSummary builds the request and
 * submitRequest checks the network before sending it with an observer that syncs offers, marks the
 * flow submitted and reports to the view. The submitted flag, together with fromOffers and cardId
 * restored from a Bundle, decides whether onRefresh2 logs a cancelled disposition after disposing
 * pending requests.
 */
package authoriseduser.ui;

import android.app.Application;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.phase2.features.request.AuthorisedUserRequest;
import com.raldevan.mobile.api.models.phase2.features.request.AuthorizedUserInfo;
import com.raldevan.mobile.api.models.phase2.features.response.AddAuthorisedUserResult;
import com.raldevan.mobile.api.models.phase2.features.response.AuthorisedUserName;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.OfferUtils;

import app.feature.offers.AuthorisedUserView;
import app.feature.offers.CreditProtectionView;

import io.reactivex.observers.DisposableSingleObserver;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

public class AuthorisedUserAddPresenter extends ParentPresenter implements CreditProtectionView {

    private AuthorisedUserView view;
    /**
     * Holds every result observer made by createResultObserver so that onRefresh2 can dispose them
     * together; a disposed CompositeDisposable also disposes anything added to it later.
     */
    private CompositeDisposable disposables;
    /**
     * Set only by restoreState; when true, cardId names the card used to log a cancelled
     * disposition.
     */
    private boolean fromOffers;
    private String cardId;
    /**
     * Set once a request finishes with success or error and never cleared; it stops
     * logCancelledIfPending from logging.
     */
    private boolean submitted;

    public AuthorisedUserAddPresenter(Application application,AuthorisedUserView view) {
        super(application);
        this.view = view;
        disposables = new CompositeDisposable();
    }

    /**
     * Builds the single-use observer for one add request and registers it in disposables before
     * returning it, so a refresh can cancel it.
     */
    private DisposableSingleObserver<AddAuthorisedUserResult> createResultObserver() {
        DisposableSingleObserver<AddAuthorisedUserResult> response = new DisposableSingleObserver<AddAuthorisedUserResult>() {
                    @Override
                    public void onSuccess(final AddAuthorisedUserResult addAuthorisedUserResult) {
                        // The offer sync and the submitted flag run before the attachment check,
                        // so both happen even if the view has already gone.
                        OfferUtils.startOfferSync(2, getApplication());
                        markSubmitted();
                        if (view.isViewAttached()) {
                            view.hideProgressBar();
                            view.showAddUserResult(addAuthorisedUserResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still counts as submitted, so no cancellation is logged
                        // afterwards; the error goes to handleError with the view.
                        view.hideProgressBar();
                        markSubmitted();
                        handleError(view, e);
                    }
                };
        disposables.add(response);
        return response;
    }

    private void submitRequest(AuthorisedUserRequest authorisedUserRequest) {
        // Without a network nothing is sent and submitted stays false, so a later refresh can
        // still log a cancellation.
        if (AppUtils.hasNetwork(getApplication())) {
            view.startProgress();
            getFeaturesApiHelper().addAuthorisedUser(authorisedUserRequest, createResultObserver());
        } else {
            view.showNoInternetError();
        }
    }

    /**
     * Logs only when the screen came from an offer and no request has finished.
     */
    private void logCancelledIfPending() {
        if (fromOffers && !isSubmitted()) {
            callLogDispositionCancelled(cardId, Offer.Type.AUTHORIZEDUSER);
        }
    }

    /**
     * Applies the cached typeface for fontName to the text; the cast requires applyTypeface to
     * return a SpannableString.
     */
    private SpannableString buildDisclosure(FontManager fontManager, String text, String fontName) {
        return (SpannableString) AppUtils.applyTypeface(text, fontManager.getCachedTypeface(getApplication(), fontName));
    }

    /**
     * Terms 1, 2 and 3 map to the yearly, two-year and three-year phrases, and any other term
     * gives the empty string resource; for example, term 2 gives the every_two_year text.
     */
    private String termText(final Offer offer) {
        return offer.getTerm() == 1 ? getApplication().getString(R.string.each_year) :
                offer.getTerm() == 2 ? getApplication().getString(R.string.every_two_year) :
                        offer.getTerm() == 3 ? getApplication().getString(R.string.every_three_year) :
                                getString(R.string.empty);
    }

    private boolean isSubmitted() {
        return submitted;
    }

    private void markSubmitted() {
        submitted = true;
    }

    @Override
    public void showConfirmation(final String name, final String date, final boolean isChecked, final int radioId) {
        // Submit is enabled only when name and date are non-empty, the box is checked and radioId
        // is non-zero; for example, filled fields with radioId 0 give false.
        boolean id = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(date) && isChecked && radioId != 0;
        view.setSubmitEnabled(id);
    }

    @Override
    public void setProgress(final int day) {
        // A day of 15 or more shows progress, and anything lower shows the age error message.
        if(day >=15) {
            view.showProgress();
        } else {
            view.showSnackBar(getApplication().getString(R.string.authorised_user_age_error_message));
        }
    }

    @Override
    public void onRefresh2() {
        // Disposing first stops an in-flight request from setting submitted later, so the check
        // below sees only requests that already finished.
        disposables.dispose();
        logCancelledIfPending();
    }

    @Override
    public void onContinueClicked() {
        final FontManager fontManager = FontManager.getInstance();
        // The offer is only a presence check here; if it, the application or the font manager is
        // missing, the view is told to cancel.
        final Offer offer = OfferUtils.findOffer(
                CardUtils.getCloneCard().getCardId(),
                Offer.Type.AUTHORIZEDUSER);
        if (getApplication() == null || fontManager == null || offer == null) {
            view.onCancelClicked();
            return;
        }

        // The disclaimer is a semibold heading and a newline, then the details in the light font
        // followed by the empty_space string.
        SpannableStringBuilder disclaimer = new SpannableStringBuilder();
        disclaimer
                .append(buildDisclosure(fontManager,
                        getApplication().getString(R.string.authorised_user_disclosure), "fonts/OpenSans-Semibold.ttf"))
                .append("\n");
        disclaimer
                .append(buildDisclosure(fontManager,
                        getApplication().getString(R.string.authorised_user_disclosure_details), "fonts/OpenSans-Light.ttf"))
                .append(getApplication().getString(R.string.empty_space));
        // When the view is detached the built text is discarded.
        if (view.isViewAttached()) {
            view.showDisclaimer(disclaimer);
        }


    }

    @Override
    public void showAmount(final Integer buttonId) {
        // Ids 0, 1 and 2 map to add, retry and success, and any other id does nothing; a null
        // buttonId throws on unboxing.
        if(buttonId == 0) {
            view.onAddClicked();
        } else if(buttonId == 1) {
            view.showRetry();
        } else if(buttonId == 2) {
            view.showSuccess();
        }
    }

    @Override
    public void showLoader() {
        final FontManager fontManager = FontManager.getInstance();
        final Offer offer = OfferUtils.findOffer(
                CardUtils.getCloneCard().getCardId(),
                Offer.Type.AUTHORIZEDUSER);
        // The offer is needed for its fee and term, and if anything is missing the view falls back
        // to showAnnualFees.
        if (getApplication() == null || fontManager == null | offer == null) {
            view.showAnnualFees();
            return;
        }

        // Assembles the terms text from these parts: the heading and a newline, then light text,
        // the fee in semibold, the fee details, the term phrase and the added-month text, with
        // empty_space between them.
        SpannableStringBuilder terms = new SpannableStringBuilder();
        terms
                .append(buildDisclosure(fontManager,
                        getApplication().getString(R.string.annual_participation_fee), "fonts/OpenSans-Semibold.ttf"))
                .append("\n");
        terms
                .append(buildDisclosure(fontManager,
                        getApplication().getString(R.string.a), "fonts/OpenSans-Light.ttf"))
                .append(getApplication().getString(R.string.empty_space));
        // The int cast truncates the fee to whole dollars, so a fee of 95.99 prints as $95.
        terms
                .append(buildDisclosure(fontManager,
                        String.format(Locale.getDefault(), "$%d", (int) offer.getFee()), "fonts/OpenSans-Semibold.ttf"))
                .append(getApplication().getString(R.string.empty_space));
        terms
                .append(buildDisclosure(fontManager,
                        getApplication().getString(R.string.annual_fee_details), "fonts/OpenSans-Light.ttf"))
                .append(getApplication().getString(R.string.empty_space));
        // For a term outside 1 to 3 this slot holds only the separator.
        terms
                .append(buildDisclosure(fontManager,
                        termText(offer),
                            "fonts/OpenSans-Light.ttf"))
                .append(getApplication().getString(R.string.empty_space));
        terms
                .append(buildDisclosure(fontManager,
                        getApplication().getString(R.string.authorised_user_added_month), "fonts/OpenSans-Light.ttf"));

        if (view.isViewAttached()) {
            view.showTerms(terms);
        }

    }

    @Override
    public void restoreState(final Bundle bundle) {
        // A null bundle leaves fromOffers false, so no cancellation is ever logged.
        if(bundle != null) {
            fromOffers = bundle.getBoolean("is_from_offers");
            cardId = bundle.getString("CARD_ID_FROM_OFFER");
        }
    }

    @Override
    public void updateStatus(final int radioId, final boolean isChecked) {
        // For either box, checking it selects the matching choice and unchecking calls hideLoader;
        // any other id is ignored.
        if(radioId == R.id.checkBox_yes) {
            if(isChecked) {
                view.selectYes();
            } else {
                view.hideLoader();
            }
        } else if(radioId == R.id.checkBox_no) {
            if(isChecked) {
                view.selectNo();
            } else {
                view.hideLoader();
            }
        }
    }

    @Override
    public void showSummary(final String firstName, final String lastName, final String middleInitial, final int day, final int year, final int month, final int selectedId) {
        // The middle initial is upper-cased here, so a null initial throws before anything is
        // sent.
        AuthorisedUserName name = new AuthorisedUserName.Builder().
                firstName(firstName).
                lastName(lastName).
                middleInitial(middleInitial.toUpperCase()).
                build();

        // isSpose is set for every selectedId other than 1; for example, both 0 and 2 set it.
        AuthorizedUserInfo info = new AuthorizedUserInfo.Builder().
                dOBDay(day).
                dOBMonth(month).
                dOBYear(year).
                isSpose(selectedId != 1).
                name(name).
                build();

        // The card, interaction and proposition ids all come from the cloned card, which is looked
        // up again for each field.
        AuthorisedUserRequest request = new AuthorisedUserRequest.Builder().
                authorizedUserInfo(info).
                cardId(CardUtils.getCloneCard().getCardId()).
                interactionId(OfferUtils.getInteractionId(CardUtils.getCloneCard().getCardId())).
                propositionId(OfferUtils.getOfferPropositionId(CardUtils.getCloneCard().getCardId(), Offer.Type.AUTHORIZEDUSER)).
                appVersion(CommonUtils.getVersionWithCode(getApplication())).
                mobileOsVersion(CommonUtils.getAndroidVersion()).
                build();
        submitRequest(request);
    }
}
